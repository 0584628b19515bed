/*
 * Binds the clip layout and the cancel and choose buttons into a ClipAvatarActivity, and routes
 * clicks on both buttons to the target's onClick. The two button views are kept in fields so
 * unbind can detach their listeners. DebouncingOnClickListener filters rapid repeat clicks before
 * they reach the target.
 */
package com.vallenix.android.module.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.module.account.ui.ClipImageLayout;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.R;
import butterknife.internal.Utils;

public class ClipAvatarActivity_ViewBinding<T extends ClipAvatarActivity> implements Unbinder {
    protected T target;

    private View cancelView;
    private View chooseView;

    @UiThread
    public ClipAvatarActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.clipImageLayout = Utils.findRequiredViewAsType(source, R.id.clip_layout, "field 'clipImageLayout'", ClipImageLayout.class);

        // Looked up once as a plain view, so the same reference serves the field cast, the
        // listener and the later detach.
        View btnCancel = Utils.findRequiredView(source, R.id.cancel, "field 'cancelBtn' and method 'onClick'");
        target.cancelBtn = Utils.castView(btnCancel, R.id.cancel, "field 'cancelBtn'", TextView.class);
        cancelView = btnCancel;
        btnCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        
        View btnOk = Utils.findRequiredView(source, R.id.choose, "field 'chooseBtn' and method 'onClick'");
        target.chooseBtn = Utils.castView(btnOk, R.id.choose, "field 'chooseBtn'", TextView.class);
        chooseView = btnOk;
        btnOk.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.clipImageLayout = null;
        target.cancelBtn = null;
        target.chooseBtn = null;

        // Removing the listeners stops the views from holding the target through the anonymous
        // listener objects.
        cancelView.setOnClickListener(null);
        cancelView = null;
        chooseView.setOnClickListener(null);
        chooseView = null;

        this.target = null;
    }
}
