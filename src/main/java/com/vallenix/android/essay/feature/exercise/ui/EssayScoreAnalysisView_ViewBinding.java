/*
 * Connects EssayScoreAnalysisView's single view field, scoreAnalysisTreeView, to the view with id
 * score_analysis_tree_view in the source view, and clears it on unbind. The lookup throws when
 * that view is absent or is not an EssayScoreAnalysisTreeView.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class EssayScoreAnalysisView_ViewBinding<T extends EssayScoreAnalysisView> implements Unbinder {
    protected T target;

    @UiThread
    public EssayScoreAnalysisView_ViewBinding(T target, View source) {
        this.target = target;
        target.scoreAnalysisTreeView = Utils.findRequiredViewAsType(source, R.id.score_analysis_tree_view, "field 'scoreAnalysisTreeView'", EssayScoreAnalysisTreeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // Unbinding twice is an error.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.scoreAnalysisTreeView = null;
        this.target = null;
    }
}
