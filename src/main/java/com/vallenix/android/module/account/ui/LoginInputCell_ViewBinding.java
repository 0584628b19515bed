/*
 * Fills the two sign-icon fields of a LoginInputCell by looking them up under a source view, and
 * nulls them again on unbind. The lookups are required, so a layout missing either id fails at
 * bind time instead of later at first use.
 */
package com.vallenix.android.module.account.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class LoginInputCell_ViewBinding<T extends LoginInputCell> implements Unbinder {
    protected T target;

    @UiThread
    public LoginInputCell_ViewBinding(T target, View source) {
        this.target = target;

        target.inputSignContainer = Utils.findRequiredViewAsType(source, R.id.input_sign_container, "field 'inputSignContainer'", ViewGroup.class);
        target.inputSignView = Utils.findRequiredViewAsType(source, R.id.input_sign, "field 'inputSignView'", ImageView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.inputSignContainer = null;
        target.inputSignView = null;

        this.target = null;
    }
}
