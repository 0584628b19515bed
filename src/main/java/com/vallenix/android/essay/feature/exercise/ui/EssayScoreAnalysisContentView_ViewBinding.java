/*
 * Connects an EssayScoreAnalysisContentView's eight view fields to the views with matching ids
 * inside a source view, and disconnects them on unbind. The constructor fills every field at once
 * through Utils.findRequiredViewAsType, which throws if a view is missing or has the wrong type.
 * unbind then nulls the same fields and the stored target, so it must follow construction and can
 * run only once.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.essay.ui.question.BananaScoreView;

import unnamed.R;
import butterknife.internal.Utils;

public class EssayScoreAnalysisContentView_ViewBinding<T extends EssayScoreAnalysisContentView> implements Unbinder {
    protected T target;

    @UiThread
    public EssayScoreAnalysisContentView_ViewBinding(T target, View source) {
        this.target = target;
        // The quoted field name is used only in the error message when the lookup fails.
        target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
        target.scoreContainer = Utils.findRequiredViewAsType(source, R.id.score_container, "field 'scoreContainer'", ViewGroup.class);
        target.scoreView = Utils.findRequiredViewAsType(source, R.id.score_view, "field 'scoreView'", TextView.class);
        target.totalScoreView = Utils.findRequiredViewAsType(source, R.id.total_score_view, "field 'totalScoreView'", TextView.class);
        target.arrowView = Utils.findRequiredViewAsType(source, R.id.arrow_view, "field 'arrowView'", ImageView.class);
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", ViewGroup.class);
        target.paddingContainer = Utils.findRequiredViewAsType(source, R.id.padding_container, "field 'paddingContainer'", ViewGroup.class);
        target.bananaScoreView = Utils.findRequiredViewAsType(source, R.id.banana_score_view, "field 'bananaScoreView'", BananaScoreView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call is reported as an error rather
        // than ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.textView = null;
        target.scoreContainer = null;
        target.scoreView = null;
        target.totalScoreView = null;
        target.arrowView = null;
        target.contentContainer = null;
        target.paddingContainer = null;
        target.bananaScoreView = null;
        this.target = null;
    }
}
