/*
 * Binds the three tips views onto an EssayExerciseTipsActivity and attaches a debouncing listener
 * to close_view that calls back(). unbind() clears those fields and the listener, and it can run
 * only once per binding.
 */
package com.vallenix.android.essay.feature.exercise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import unnamed.R;

public class EssayExerciseTipsActivity_ViewBinding<T extends EssayExerciseTipsActivity> implements Unbinder {
    /**
     * Holds the target until unbind(); a null value means the bindings have already been cleared.
     */
    protected T target;
    private View closeViewRef;

    @UiThread
    public EssayExerciseTipsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tipsContentView = Utils.findRequiredViewAsType(source, R.id.tips_content_view, "field 'tipsContentView'", TextView.class);
        target.getItView = Utils.findRequiredViewAsType(source, R.id.get_it_view, "field 'getItView'", Button.class);
        target.notTipsView = Utils.findRequiredViewAsType(source, R.id.not_tips_view, "field 'notTipsView'", TextView.class);
        View view;
        // close_view is bound only for its click; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.close_view, "method 'back'");
        closeViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind() a second time throws IllegalStateException instead of clearing the
        // fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.tipsContentView = null;
            target.getItView = null;
            target.notTipsView = null;
            // Removing the listener drops its captured reference to the activity.
            closeViewRef.setOnClickListener(null);
            closeViewRef = null;
            this.target = null;
        }
    }
}
