/*
 * Shows a success screen whose title bar title and description come from the "bar_title" and
 * "desc" extras; an extra that is absent or empty keeps the layout's default text.
 */
package com.vallenix.android.uni.activity.addon;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.live.puzzle.R;

public class SuccessTipActivity extends BaseActivity {

    @ViewId(R.id.title_bar)
    private TitleBar titleBar;
    @ViewId(R.id.text_desc)
    private TextView descView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String barTitle = getIntent().getStringExtra("bar_title");
        String desc = getIntent().getStringExtra("desc");

        // TextUtils.isEmpty covers both null, returned when the extra is missing, and "", so
        // neither case overwrites the default title.
        if (!TextUtils.isEmpty(barTitle)) {
            titleBar.setTitle(barTitle);
        }

        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_success_tip;
    }

}
