/*
 * Fills AlertDialog's five view fields from an inflated root by id and clears them again in
 * unbind. Every lookup is required, so a layout that lacks one of the ids makes the constructor
 * throw with the field name in the message. unbind may run only once; a second call throws because
 * target is already null.
 */
package com.vallenix.android.app.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class AlertDialog_ViewBinding<T extends AlertDialog> implements Unbinder {
    protected T target;

    @UiThread
    public AlertDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.maskView = Utils.findRequiredView(source, R.id.dialog_mask, "field 'maskView'");
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleView'", TextView.class);
        target.messageView = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'messageView'", TextView.class);
        target.positiveBtn = Utils.findRequiredViewAsType(source, R.id.dialog_positive_btn, "field 'positiveBtn'", TextView.class);
        target.negativeBtn = Utils.findRequiredViewAsType(source, R.id.dialog_negative_btn, "field 'negativeBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the dialog's references to its views.
        target.maskView = null;
        target.titleView = null;
        target.messageView = null;
        target.positiveBtn = null;
        target.negativeBtn = null;

        this.target = null;
    }
}
