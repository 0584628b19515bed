/*
 * Binds the solution screen's views onto an EssaySolutionActivity after the superclass binds the
 * shared paper views, and attaches a debouncing back listener to back_view. unbind() lets the
 * superclass clear its own bindings, then nulls this screen's six fields and removes the back
 * listener.
 */
package com.vallenix.android.essay.feature.exercise.activity;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.essay.feature.exercise.ui.EssaySolutionQuestionPage;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import unnamed.R;

public class EssaySolutionActivity_ViewBinding<T extends EssaySolutionActivity> extends EssayBasePaperActivity_ViewBinding<T> {
    private View backViewRef;

    @UiThread
    public EssaySolutionActivity_ViewBinding(final T target, View source) {
        // The superclass binds its fields and stores the target first; unbind() reads the target
        // back from that inherited field.
        super(target, source);

        target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBar'", AppBarLayout.class);
        target.appbarContainer = Utils.findRequiredViewAsType(source, R.id.appbar_container, "field 'appbarContainer'", ConstraintLayout.class);
        target.moreView = Utils.findRequiredViewAsType(source, R.id.more_view, "field 'moreView'", ImageView.class);
        target.materialView = Utils.findRequiredViewAsType(source, R.id.material_view, "field 'materialView'", TextView.class);
        target.questionView = Utils.findRequiredViewAsType(source, R.id.question_view, "field 'questionView'", TextView.class);
        target.essayQuestionPage = Utils.findRequiredViewAsType(source, R.id.essay_question_page, "field 'essayQuestionPage'", EssaySolutionQuestionPage.class);
        View view;
        // back_view is bound only for its click; the activity has no field for it, so backViewRef
        // is the only reference kept.
        view = Utils.findRequiredView(source, R.id.back_view, "method 'back'");
        backViewRef = view;
        // The debouncing listener ignores repeat taps until it re-enables itself, so a fast double
        // tap triggers back() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied into a local before super.unbind(), so the nulling below does not
        // depend on what the superclass leaves in this.target.
        EssaySolutionActivity target = (EssaySolutionActivity) this.target;
        super.unbind();
        target.appBar = null;
        target.appbarContainer = null;
        target.moreView = null;
        target.materialView = null;
        target.questionView = null;
        target.essayQuestionPage = null;
        // The anonymous listener captures the activity, so removing it stops back_view from
        // holding the activity after unbind.
        backViewRef.setOnClickListener(null);
        backViewRef = null;
    }
}
