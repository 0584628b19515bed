/*
 * A list row that inflates view_item_smart_check_history into itself, gives itself a selector list
 * background, and keeps references to its title, check-time and score text views.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.R;

/**
 * 智能批改历史列表Item
 */
public class SmartCheckHistoryItem extends FbLinearLayout {

    private TextView titleView;

    private TextView checkTimeView;

    private TextView scoreView;

    public SmartCheckHistoryItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SmartCheckHistoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartCheckHistoryItem(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        // The layout must be inflated into this view before the lookups below, because
        // findViewById searches only this view's children.
        inflater.inflate(R.layout.view_item_smart_check_history, this);
        // The selector background gives the row a visual state for presses in a list.
        setBackgroundResource(R.drawable.selector_list_item_bg);

        titleView = (TextView) findViewById(R.id.paper_title);
        checkTimeView = (TextView) findViewById(R.id.check_time);
        scoreView = (TextView) findViewById(R.id.score);
    }
}
