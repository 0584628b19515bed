/*
 * Progress dialog whose only change from ProgressDialogFragment is a fixed message shown while a
 * payment result is checked.
 */
package com.vallenix.android.module.pay.dialog;

import com.vallenix.android.dialog.ProgressDialogFragment;

public class CheckPayResultProgressDialog extends ProgressDialogFragment {
    @Override
    protected String getLoadingMessage() {
        return "正在检查支付结果";
    }
}
