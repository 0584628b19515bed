/*
 * Tracks the dialogs of one host lifecycle and dismisses those still showing when the host is
 * destroyed. The constructor registers this object as a lifecycle observer, so onHostDestroy runs
 * on ON_DESTROY with no further wiring. Dialogs enter and leave the list through addDialog and
 * removeDialog. It also keeps at most one loading dialog, reused across showLoadingDialog calls
 * until dismissLoadingDialog drops it.
 */
package com.vallenix.android.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.SpinnerProgressDialog;

public class DialogManager implements LifecycleObserver {

    private List<Dialog> dialogs = new ArrayList<>();
    private SpinnerProgressDialog loadingDialog;

    public DialogManager(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    public void addDialog(Dialog dialog) {
        dialogs.add(dialog);
    }

    public void removeDialog(Dialog dialog) {
        dialogs.remove(dialog);
    }

    public SpinnerProgressDialog showLoadingDialog(Activity activity, String text) {
        // Only the first call creates and shows the dialog. Later calls before a dismiss just
        // replace its message.
        if (loadingDialog == null) {
            loadingDialog = new SpinnerProgressDialog(activity, this);
            loadingDialog.show();
        }
        loadingDialog.setMessage(text);
        return loadingDialog;
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onHostDestroy() {
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                // The dismiss listener is cleared first, so no dismiss callback runs during the
                // host's teardown.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
            }
        }
        dialogs.clear();
    }
}
