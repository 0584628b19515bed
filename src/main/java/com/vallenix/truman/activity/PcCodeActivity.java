/*
 * Shows a code passed in the "code.pc" intent extra and closes when its close view is tapped. An
 * intent without a non-empty code finishes the activity before anything is shown.
 */
package com.vallenix.truman.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.live.puzzle.R;

import unnamed.StringUtils2;

public class PcCodeActivity extends BaseActivity {
    @ViewId(R.id.code_pc)
    TextView pcCodeView;
    @ViewId(R.id.pc_close_view)
    View closeView;

    private String pcCode;

    @Override
    protected int getLayoutId() {
        return 2130968915;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!readPcCode()) {
            finish();
            return;
        }
        showPcCode();
    }

    /**
     * Stores the extra in pcCode and reports whether it is non-empty; onCreate uses that result to
     * decide whether to skip showPcCode.
     */
    private boolean readPcCode() {
        pcCode = getIntent().getStringExtra("code.pc");
        return StringUtils2.isNotEmpty(pcCode);
    }

    private void showPcCode() {
        pcCodeView.setText(pcCode);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
