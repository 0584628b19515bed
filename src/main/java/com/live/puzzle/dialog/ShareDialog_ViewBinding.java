/*
 * Binds ShareDialog's invite text view and wires seven buttons, the five share targets plus cancel
 * and close, to onViewClicked through debounced listeners. It keeps a reference to each button so
 * unbind can detach that button's listener. Every lookup is required, so any layout passed to
 * ShareDialog.getInstance must contain all eight IDs or the constructor throws. unbind clears the
 * field, detaches and drops each listener, and then clears target, which makes a second call fail.
 */
package com.live.puzzle.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.live.puzzle.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareDialog_ViewBinding<T extends ShareDialog> implements Unbinder {
    /**
     * Non-null while bound; unbind checks it first and sets it to null last.
     */
    protected T target;
    /**
     * Kept only so unbind can remove the click listeners; none of these views is assigned to a
     * ShareDialog field.
     */
    private View wxView;
    private View wxCircleView;
    private View weiboView;
    private View qqView;
    private View qzoneView;
    private View cancelView;
    private View closeView;

    @UiThread
    public ShareDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The only field assignment; the buttons below are bound for clicks only.
        target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tvInvite, "field 'tvInvite'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_wx, "method 'onViewClicked'");
        wxView = view;
        // Each button gets its own debounced listener that forwards the clicked view, so
        // onViewClicked tells the buttons apart by view ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_wx_circle, "method 'onViewClicked'");
        wxCircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_weibo, "method 'onViewClicked'");
        weiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_qq, "method 'onViewClicked'");
        qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_qzone, "method 'onViewClicked'");
        qzoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind after the first one has cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvInvite = null;

        // Listeners are removed before the references are dropped, so the buttons stop holding the
        // dialog through the anonymous listeners.
        wxView.setOnClickListener(null);
        wxView = null;
        wxCircleView.setOnClickListener(null);
        wxCircleView = null;
        weiboView.setOnClickListener(null);
        weiboView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        qzoneView.setOnClickListener(null);
        qzoneView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        this.target = null;
    }
}
