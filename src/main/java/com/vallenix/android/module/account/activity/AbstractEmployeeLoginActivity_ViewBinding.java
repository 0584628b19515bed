/*
 * Binds the verification-code input and button of AbstractEmployeeLoginActivity from the given
 * root view, on top of what LoginActivity_ViewBinding binds, and clears both fields on unbind.
 * Each lookup is required, so a missing id or a wrong view type fails when binding, not later when
 * the field is used.
 */
package com.vallenix.android.module.account.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.module.account.ui.LoginInputCell;

import butterknife.internal.Utils;
import unnamed.R;

public class AbstractEmployeeLoginActivity_ViewBinding<T extends AbstractEmployeeLoginActivity> extends
        LoginActivity_ViewBinding<T> {
    @UiThread
    public AbstractEmployeeLoginActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.verifyCodeInput = Utils.findRequiredViewAsType(source, R.id.input_verify_code, "field 'verifyCodeInput'", LoginInputCell.class);
        target.verifyCodeBtn = Utils.findRequiredViewAsType(source, R.id.verify_code_btn, "field 'verifyCodeBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.verifyCodeInput = null;
        target.verifyCodeBtn = null;
    }
}
