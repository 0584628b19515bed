/*
 * Extends the LateDialog binding with click routing for btnClose and btnUp, so both reach
 * ReviveDialog.onViewClicked through debounced listeners. The parent constructor binds the
 * inherited views first, and unbind likewise lets the parent release its part before detaching
 * these two listeners.
 */
package com.live.puzzle.dialog;

import android.support.annotation.UiThread;
import android.view.View;

import com.live.puzzle.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReviveDialog_ViewBinding<T extends ReviveDialog> extends LateDialog_ViewBinding<T> {
    private View btnCloseView;
    private View btnUpView;

    @UiThread
    public ReviveDialog_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // btnClose and btnUp are looked up here only for their click handlers; no field is
        // assigned from them.
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'onViewClicked'");
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnUp, "method 'onViewClicked'");
        btnUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The parent releases its bindings first; the two listeners added in this class are
        // removed afterwards.
        super.unbind();

        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        btnUpView.setOnClickListener(null);
        btnUpView = null;
    }
}
