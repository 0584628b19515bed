/*
 * Connects EssaySolutionPanel's solutionView field to the ExpandableCardView with id solution_view
 * in the source view, and nulls it on unbind; the lookup throws if the view is missing or has
 * another type.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.ui.ExpandableCardView;

import unnamed.R;
import butterknife.internal.Utils;

public class EssaySolutionPanel_ViewBinding<T extends EssaySolutionPanel> implements Unbinder {
    protected T target;

    @UiThread
    public EssaySolutionPanel_ViewBinding(T target, View source) {
        this.target = target;
        target.solutionView = Utils.findRequiredViewAsType(source, R.id.solution_view, "field 'solutionView'", ExpandableCardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.solutionView = null;
        this.target = null;
    }
}
