/*
 * ButterKnife Unbinder for the timer view: the constructor copies the timer text view found in the
 * source view into the target's field, and unbind clears that field again.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class EssayExerciseTimerView_ViewBinding<T extends EssayExerciseTimerView> implements Unbinder {
    protected T target;

    @UiThread
    public EssayExerciseTimerView_ViewBinding(T target, View source) {
        this.target = target;

        target.timerTextView = Utils.findRequiredViewAsType(source, R.id.timer_text_view, "field 'timerTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }

        target.timerTextView = null;

        this.target = null;
    }
}
