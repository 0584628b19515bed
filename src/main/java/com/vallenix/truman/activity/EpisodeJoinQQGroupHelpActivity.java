/*
 * Shows help for joining a QQ group, with the group number from the "qq.number" intent extra
 * displayed in a container that is hidden when the extra is missing or empty.
 */
package com.vallenix.truman.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;

import unnamed.StringUtils2;

public class EpisodeJoinQQGroupHelpActivity extends BaseActivity {
    String qqNumber;
    @ViewId(2131820912)
    TextView joinQQGroupHelpTitle;
    @ViewId(2131820910)
    View qqNumberContainer;
    @ViewId(2131820911)
    TextView qqNumberView;

    @Override
    protected int getLayoutId() {
        return 2130968634;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is drawn in synthetic bold through its Paint rather than with a bold typeface.
        this.joinQQGroupHelpTitle.getPaint().setFakeBoldText(true);
        this.qqNumber = getIntent().getStringExtra("qq.number");
        if (StringUtils2.isEmpty(this.qqNumber)) {
            this.qqNumberContainer.setVisibility(View.GONE);
            return;
        }
        this.qqNumberContainer.setVisibility(View.VISIBLE);
        this.qqNumberView.setText(this.qqNumber);
    }
}
