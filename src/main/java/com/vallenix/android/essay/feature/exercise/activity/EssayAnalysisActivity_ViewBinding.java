/*
 * Binds this activity's views and its back button. The base binding attaches the material page
 * first, then this class looks up the app bar, the tab views, the more button and the question
 * page, failing fast if any is absent. Unbinding clears these fields and the click listener after
 * the base has cleared its own.
 */
package com.vallenix.android.essay.feature.exercise.activity;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.essay.feature.exercise.ui.EssayAnalysisQuestionPage;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.R;
import butterknife.internal.Utils;

public class EssayAnalysisActivity_ViewBinding<T extends EssayAnalysisActivity> extends EssayBasePaperActivity_ViewBinding<T> {
    private View backView;

    @UiThread
    public EssayAnalysisActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // Each lookup throws if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBar'", AppBarLayout.class);
        target.appbarContainer = Utils.findRequiredViewAsType(source, R.id.appbar_container, "field 'appbarContainer'", ConstraintLayout.class);
        target.moreView = Utils.findRequiredViewAsType(source, R.id.more_view, "field 'moreView'", ImageView.class);
        target.materialView = Utils.findRequiredViewAsType(source, R.id.material_view, "field 'materialView'", TextView.class);
        target.questionView = Utils.findRequiredViewAsType(source, R.id.question_view, "field 'questionView'", TextView.class);
        target.essayQuestionPage = Utils.findRequiredViewAsType(source, R.id.essay_question_page, "field 'essayQuestionPage'", EssayAnalysisQuestionPage.class);

        backView = Utils.findRequiredView(source, R.id.back_view, "method 'back'");
        // Debounced, so rapid repeat taps on back_view do not call back() several times.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        // target is captured before super.unbind sets this.target to null; super also throws if
        // bindings were already cleared.
        T target = this.target;
        super.unbind();

        target.appBar = null;
        target.appbarContainer = null;
        target.moreView = null;
        target.materialView = null;
        target.questionView = null;
        target.essayQuestionPage = null;

        // The listener is removed so the view no longer holds a reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
