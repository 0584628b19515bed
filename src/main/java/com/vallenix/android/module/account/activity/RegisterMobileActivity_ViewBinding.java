/*
 * Binder for the annotated view fields of RegisterMobileActivity: it fills them from an inflated
 * view tree and can clear them again. The constructor looks up five required views by id and type.
 * unbind nulls them and the target, so a second call throws.
 */
package com.vallenix.android.module.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.module.account.ui.LoginInputCell;

import unnamed.R;
import butterknife.internal.Utils;

public class RegisterMobileActivity_ViewBinding<T extends RegisterMobileActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RegisterMobileActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Three fields must be LoginInputCell in the layout. Each lookup fails at once, naming the
        // quoted field, if the id is missing or has another type.
        target.mobileInput = Utils.findRequiredViewAsType(source, R.id.input_mobile, "field 'mobileInput'", LoginInputCell.class);
        target.verifyCodeInput = Utils.findRequiredViewAsType(source, R.id.input_verify_code, "field 'verifyCodeInput'", LoginInputCell.class);
        target.verifyCodeBtn = Utils.findRequiredViewAsType(source, R.id.verify_code_btn, "field 'verifyCodeBtn'", TextView.class);
        target.passwordInput = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'passwordInput'", LoginInputCell.class);
        target.registerBtn = Utils.findRequiredViewAsType(source, R.id.register_btn, "field 'registerBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a repeated unbind, since target is set to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mobileInput = null;
        target.verifyCodeInput = null;
        target.verifyCodeBtn = null;
        target.passwordInput = null;
        target.registerBtn = null;

        this.target = null;
    }
}
