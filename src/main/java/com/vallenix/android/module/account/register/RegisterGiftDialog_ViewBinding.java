/*
 * Fills the five annotated view fields of a RegisterGiftDialog by looking up their ids under a
 * source view, and clears them again on unbind. The constructor does all the lookups at once.
 * unbind nulls the same fields and drops the target, so the dialog must not touch those views
 * after unbinding.
 */
package com.vallenix.android.module.account.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class RegisterGiftDialog_ViewBinding<T extends RegisterGiftDialog> implements Unbinder {
    protected T target;

    @UiThread
    public RegisterGiftDialog_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup fails at once, naming the field in the message, if the id is
        // missing or the view has another type.
        target.topBgView = Utils.findRequiredViewAsType(source, R.id.register_gift_top, "field 'topBgView'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.register_gift_title, "field 'titleView'", TextView.class);
        target.lectureTitleView = Utils.findRequiredViewAsType(source, R.id.lecture_title, "field 'lectureTitleView'", TextView.class);
        target.teacherContainer = Utils.findRequiredViewAsType(source, R.id.lecture_teacher_container, "field 'teacherContainer'", LinearLayout.class);
        // startView is declared as a plain View, so the untyped lookup is enough and no cast check
        // is done.
        target.startView = Utils.findRequiredView(source, R.id.register_gift_start, "field 'startView'");
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topBgView = null;
        target.titleView = null;
        target.lectureTitleView = null;
        target.teacherContainer = null;
        target.startView = null;

        this.target = null;
    }
}
