/*
 * A list row that inflates view_item_smart_check_paper into itself and keeps references to its
 * title and description text views.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.R;

/**
 * 智能批改试卷列表Item
 */
public class SmartCheckPaperItem extends FbLinearLayout {

    private TextView titleView;

    private TextView descView;

    public SmartCheckPaperItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SmartCheckPaperItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartCheckPaperItem(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        // Inflating into this view attaches the layout's children, so the lookups below can find
        // them.
        inflater.inflate(R.layout.view_item_smart_check_paper, this);

        titleView = (TextView) findViewById(R.id.paper_title);
        descView = (TextView) findViewById(R.id.paper_desc);
    }
}
