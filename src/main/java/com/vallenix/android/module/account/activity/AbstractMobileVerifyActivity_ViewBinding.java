/*
 * Binds the title bar, tip text, verification-code input and try-again text of an
 * AbstractMobileVerifyActivity, or a subclass, from a source view into the target's fields, and
 * clears them again in unbind. The constructor looks up each id and fails if a view is missing or
 * has the wrong type. unbind may run only once, because it nulls the stored target at its end.
 */
package com.vallenix.android.module.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.ui.RichInputCell;

import unnamed.R;
import butterknife.internal.Utils;

public class AbstractMobileVerifyActivity_ViewBinding<T extends AbstractMobileVerifyActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AbstractMobileVerifyActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.tipView = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'tipView'", TextView.class);
        target.vericodeInput = Utils.findRequiredViewAsType(source, R.id.input_vericode, "field 'vericodeInput'", RichInputCell.class);
        target.tryAgain = Utils.findRequiredViewAsType(source, R.id.try_again, "field 'tryAgain'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.titleBar = null;
        target.tipView = null;
        target.vericodeInput = null;
        target.tryAgain = null;

        this.target = null;
    }
}
