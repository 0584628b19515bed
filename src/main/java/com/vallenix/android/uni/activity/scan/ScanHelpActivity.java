/*
 * Shows scan help and, only when started with "from" set to "from_home", reveals a button that
 * opens the capture screen for the current course and then closes this page; any other entry point
 * hides it.
 */
package com.vallenix.android.uni.activity.scan;

import android.os.Bundle;
import android.view.View;

import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;

import unnamed.PageNavigator;

public class ScanHelpActivity extends BaseCourseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String from = getIntent().getStringExtra("from");
        View gotoCaptureView = findViewById(R.id.goto_capture);
        // Putting the literal first means a missing extra (null) simply takes the hidden branch.
        if ("from_home".equals(from)) {
            findViewById(R.id.goto_capture)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageNavigator.openCapture(ScanHelpActivity.this, getCourseId(), true);
                            finish();
                        }
                    });
            gotoCaptureView.setVisibility(View.VISIBLE);
        } else {
            gotoCaptureView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_help;
    }
}
