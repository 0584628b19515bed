/*
 * Binder for the annotated view fields of PhoneVerificationActivity: it fills them from an
 * inflated view tree and can clear them again. The constructor looks up each required view by id,
 * checks its type and assigns it to the target. unbind nulls those same fields and drops the
 * target, so it may run only once.
 */
package com.vallenix.android.module.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;

import unnamed.R;
import butterknife.internal.Utils;

public class PhoneVerificationActivity_ViewBinding<T extends PhoneVerificationActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PhoneVerificationActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails at once, naming the quoted field, if the id is missing or the view has
        // another type, so the layout must contain all seven ids.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.verifyTipView = Utils.findRequiredViewAsType(source, R.id.verify_tip, "field 'verifyTipView'", TextView.class);
        target.phoneNumberView = Utils.findRequiredViewAsType(source, R.id.new_phone_number, "field 'phoneNumberView'", TextView.class);
        target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCodeView'", EditText.class);
        target.actionView = Utils.findRequiredViewAsType(source, R.id.action_btn, "field 'actionView'", TextView.class);
        target.finishBtn = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'finishBtn'", Button.class);
        target.phoneUnavailableTipView = Utils.findRequiredViewAsType(source, R.id.phone_unavailable_tip, "field 'phoneUnavailableTipView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the first one set target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.verifyTipView = null;
        target.phoneNumberView = null;
        target.verifyCodeView = null;
        target.actionView = null;
        target.finishBtn = null;
        target.phoneUnavailableTipView = null;

        this.target = null;
    }
}
