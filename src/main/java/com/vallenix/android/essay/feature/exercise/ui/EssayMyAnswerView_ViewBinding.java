/*
 * ButterKnife Unbinder for EssayMyAnswerView: the constructor looks up the answer UbbView, the
 * score container and its two texts, and the summary diagnose container and view in the source
 * view by id and stores them in the target's fields, and unbind sets all six back to null.
 * findRequiredViewAsType throws when an id is missing or the view has another type, so the layout
 * must contain every one of these ids with the matching view types.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ubb.UbbView;

import unnamed.R;
import butterknife.internal.Utils;

public class EssayMyAnswerView_ViewBinding<T extends EssayMyAnswerView> implements Unbinder {
    protected T target;

    @UiThread
    public EssayMyAnswerView_ViewBinding(T target, View source) {
        this.target = target;

        target.myAnswerView = Utils.findRequiredViewAsType(source, R.id.my_answer_view, "field 'myAnswerView'", UbbView.class);
        target.scoreContainer = Utils.findRequiredViewAsType(source, R.id.score_container, "field 'scoreContainer'", ViewGroup.class);
        target.scoreView = Utils.findRequiredViewAsType(source, R.id.score_view, "field 'scoreView'", TextView.class);
        target.totalScoreView = Utils.findRequiredViewAsType(source, R.id.total_score_view, "field 'totalScoreView'", TextView.class);
        target.summaryDiagnoseContainer = Utils.findRequiredViewAsType(source, R.id.summary_diagnose_container, "field 'summaryDiagnoseContainer'", ViewGroup.class);
        target.summaryDiagnoseView = Utils.findRequiredViewAsType(source, R.id.summary_diagnose_view, "field 'summaryDiagnoseView'", EssayAnalysisDiagnoseView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, since the first call already cleared target.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }

        target.myAnswerView = null;
        target.scoreContainer = null;
        target.scoreView = null;
        target.totalScoreView = null;
        target.summaryDiagnoseContainer = null;
        target.summaryDiagnoseView = null;

        // Clearing the reference means this binding no longer holds the view after unbind.
        this.target = null;
    }
}
