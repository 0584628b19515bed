/*
 * Compound view that inflates the quick-entry layout into itself and binds its @ViewId-annotated
 * CheckedTextView.
 */
package com.vallenix.android.uni.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckedTextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.live.puzzle.R;

import unnamed.DimensionConfig;

public class HomeQuickView extends FbLinearLayout {

    @ViewId(R.id.view_home_quick)
    private CheckedTextView quickView;

    public HomeQuickView(Context context) {
        super(context);
    }

    public HomeQuickView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public HomeQuickView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    private static final int  margin= DimensionConfig.marginNormal;

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        inflater.inflate(R.layout.view_home_quick,this,true);

        Injector.inject(this, this);

    }
}
