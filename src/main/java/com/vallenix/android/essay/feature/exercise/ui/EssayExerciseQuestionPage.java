/*
 * Exercise question page whose pager uses an AnswerPagerAdapter; callers push a new list of answer
 * strings through setAnswers, which hands it to that adapter and refreshes the pager in place.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import unnamed.AnswerPagerAdapter;

public class EssayExerciseQuestionPage extends EssayBaseQuestionPage {

    public EssayExerciseQuestionPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EssayExerciseQuestionPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssayExerciseQuestionPage(Context context) {
        super(context);
    }

    @Override
    protected void createAdapter() {
        pagerAdapter = new AnswerPagerAdapter(getContext());
    }

    /**
     * Relies on createAdapter having installed the AnswerPagerAdapter; any other adapter type
     * makes the cast throw ClassCastException.
     */
    public void setAnswers(List<String> answers) {
        ((AnswerPagerAdapter) pagerAdapter).setAnswers(answers);
        pagerAdapter.notifyDataSetChanged();
    }
}
