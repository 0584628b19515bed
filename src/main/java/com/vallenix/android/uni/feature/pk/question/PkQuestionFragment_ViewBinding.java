/*
 * Binds the three views of the PK question fragment's layout into its fields and clears them
 * again. The constructor looks up the question panel, option container and next-question view by
 * id, throwing with the field name if one is missing or has the wrong type. unbind() sets them to
 * null once and throws if called again after the target is cleared.
 */
package com.vallenix.android.uni.feature.pk.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.vallenix.android.uni.R;
import com.vallenix.android.uni.ui.question.QuestionPanel;

import butterknife.internal.Utils;

public class PkQuestionFragment_ViewBinding<T extends PkQuestionFragment> implements Unbinder {
    protected T target;

    @UiThread
    public PkQuestionFragment_ViewBinding(T target, View source) {
        this.target = target;


        target.questionPanel = Utils.findRequiredViewAsType(source, R.id.fragment_question_panel, "field 'questionPanel'", QuestionPanel.class);
        target.optionContainer = Utils.findRequiredViewAsType(source, R.id.option_container, "field 'optionContainer'", ViewGroup.class);
        // Bound as a plain View, since the fragment only sets its click listener and visibility.
        target.nextQuestionView = Utils.findRequiredView(source, R.id.next_question, "field 'nextQuestionView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.questionPanel = null;
        target.optionContainer = null;
        target.nextQuestionView = null;

        this.target = null;
    }
}
