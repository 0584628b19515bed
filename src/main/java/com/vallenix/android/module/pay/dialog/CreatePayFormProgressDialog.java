/*
 * Progress dialog shown while a payment is being placed. It sets a fixed message and answers false
 * to the base class's cancelable() hook.
 */
package com.vallenix.android.module.pay.dialog;

import com.vallenix.android.dialog.ProgressDialogFragment;

public class CreatePayFormProgressDialog extends ProgressDialogFragment {
    @Override
    protected String getLoadingMessage() {
        return "正在支付";
    }

    @Override
    protected boolean cancelable() {
        return false;
    }
}
