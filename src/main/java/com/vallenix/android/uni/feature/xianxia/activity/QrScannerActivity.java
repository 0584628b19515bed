/*
 * Runs the inherited scanner with the title bar's right-text mode turned off, and on a scan
 * returns the text under the extra scann.result with RESULT_OK before finishing.
 */
package com.vallenix.android.uni.feature.xianxia.activity;

import android.content.Intent;

import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.activity.scan.CaptureActivity;

@Route("/scan")
public class QrScannerActivity extends CaptureActivity {
    @Override
    protected void initViews() {
        super.initViews();
        titleBar.setRightTextMode(false);
    }

    @Override
    protected void handleScanResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("scann.result", result);
        setResult(RESULT_OK, intent);
        finish();
    }
}
