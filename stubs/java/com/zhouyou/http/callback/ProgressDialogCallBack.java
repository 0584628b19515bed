// Stand-in for RxEasyHttp (com.zhouyou.http, not served): a small working replacement on OkHttp, Gson and RxJava 2,
// written from the callers; called members only.
package com.zhouyou.http.callback;

import android.app.Dialog;

import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;

/**
 * Shows the given dialog while the call runs (when showProgress), cancelable or not.
 */
public abstract class ProgressDialogCallBack<T> extends CallBack<T> {
    private final IProgressDialog progressDialog;
    private final boolean showProgress;
    private final boolean cancelable;
    private Dialog dialog;

    public ProgressDialogCallBack(IProgressDialog progressDialog, boolean showProgress, boolean cancelable) {
        this.progressDialog = progressDialog;
        this.showProgress = showProgress;
        this.cancelable = cancelable;
    }

    @Override
    public void onStart() {
        if (showProgress && progressDialog != null) {
            dialog = progressDialog.getDialog();
            if (dialog != null) {
                dialog.setCancelable(cancelable);
                dialog.show();
            }
        }
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(ApiException e) {
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
