/*
 * Shows an error screen whose title and description come from the launching intent's "title" and
 * "desc" string extras; an extra that is absent or empty leaves the layout's own text in place.
 */
package com.vallenix.android.uni.activity.addon;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.live.puzzle.R;

public class ErrorTipActivity extends BaseActivity {

    @ViewId(R.id.text_title)
    private TextView titleView;
    @ViewId(R.id.text_desc)
    private TextView descView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats that
        // the same as an empty string, so neither case overwrites the view.
        String title = getTitleExtra();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        String desc = getDescExtra();
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }
    }

    private String getTitleExtra() {
        return getIntent().getStringExtra("title");
    }

    private String getDescExtra() {
        return getIntent().getStringExtra("desc");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error_tip;
    }

}
