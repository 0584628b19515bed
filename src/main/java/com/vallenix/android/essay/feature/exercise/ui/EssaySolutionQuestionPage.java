/*
 * A question page whose only change from EssayBaseQuestionPage is its pager adapter: createAdapter
 * stores a SolutionPanelPagerAdapter, built with this view's context, in the inherited
 * pagerAdapter field.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.SolutionPanelPagerAdapter;

public class EssaySolutionQuestionPage extends EssayBaseQuestionPage {
    public EssaySolutionQuestionPage(Context context) {
        super(context);
    }

    public EssaySolutionQuestionPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssaySolutionQuestionPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void createAdapter() {
        this.pagerAdapter = new SolutionPanelPagerAdapter(getContext());
    }
}
