/*
 * Fills the six view fields of CloseableActionDialog from an inflated root by id and nulls them in
 * unbind. The background image, the message and both buttons are looked up as typed views, while
 * the mask and the close control are plain views. A missing id makes the constructor throw with
 * the field's name. A second unbind throws IllegalStateException because target has already been
 * cleared.
 */
package com.vallenix.android.app.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class CloseableActionDialog_ViewBinding<T extends CloseableActionDialog> implements Unbinder {
    protected T target;

    @UiThread
    public CloseableActionDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.dialogBgView = Utils.findRequiredViewAsType(source, R.id.dialog_bg, "field 'dialogBgView'", ImageView.class);
        target.maskView = Utils.findRequiredView(source, R.id.dialog_mask, "field 'maskView'");
        target.closeView = Utils.findRequiredView(source, R.id.dialog_close, "field 'closeView'");
        target.messageView = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'messageView'", TextView.class);
        target.positiveBtn = Utils.findRequiredViewAsType(source, R.id.dialog_positive_btn, "field 'positiveBtn'", TextView.class);
        target.negativeBtn = Utils.findRequiredViewAsType(source, R.id.dialog_negative_btn, "field 'negativeBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.dialogBgView = null;
        target.maskView = null;
        target.closeView = null;
        target.messageView = null;
        target.positiveBtn = null;
        target.negativeBtn = null;

        // Clearing target marks the binding as released, which is what the guard at the top of
        // unbind checks.
        this.target = null;
    }
}
