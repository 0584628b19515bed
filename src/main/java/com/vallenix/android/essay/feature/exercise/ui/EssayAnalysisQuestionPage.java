/*
 * Shows solution pages for analysis by putting an AnalysisPanelAdapter and a text-selection
 * handler on top of the base question pager. The base init calls createAdapter and then
 * setupViewPager, so the adapter chosen here exists before the handler is made. setAnalysisData
 * later hands that handler to the adapter along with the analysis data. Every touch event reaches
 * the handler before normal dispatch, and each page change resets it.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.essay.data.question.QuestionSolution;
import com.vallenix.android.essay.data.question.UserAnswer;
import com.vallenix.android.essay.feature.smartcheck.data.QuestionAnalysis;
import com.vallenix.android.essay.feature.smartcheck.data.QuestionDiagnose;
import com.vallenix.android.module.vip.ui.VipVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalysisPanelAdapter;
import unnamed.UbbSelectionHandler;

public class EssayAnalysisQuestionPage extends EssayBaseQuestionPage {

    private UbbSelectionHandler markHelper;

    public EssayAnalysisQuestionPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EssayAnalysisQuestionPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssayAnalysisQuestionPage(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The handler only observes the event. The return value still comes from normal dispatch,
        // so child views keep receiving touches.
        if (markHelper != null) {
            markHelper.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void setupViewPager() {
        super.setupViewPager();
        // Built after super.setupViewPager has attached the adapter, and given null where the
        // material page passes a mark callback.
        markHelper = new UbbSelectionHandler((FbActivity) getContext(), null);
    }

    @Override
    protected void onQuestionSelected(int position) {
        super.onQuestionSelected(position);
        if (markHelper != null) {
            markHelper.reset();
        }
    }

    @Override
    protected void createAdapter() {
        // Replaces the base adapter. The casts in setAnalysisData and setVideoInfos depend on this
        // override.
        pagerAdapter = new AnalysisPanelAdapter(getContext());
    }

    public void setAnalysisData(int analysisType,
                                List<QuestionSolution> solutions,
                                HashMap<Long, UserAnswer> userAnswers,
                                HashMap<Long, QuestionDiagnose> questionDiagnoseMap,
                                QuestionAnalysis[] analysises) {
        AnalysisPanelAdapter adapter = (AnalysisPanelAdapter) this.pagerAdapter;
        adapter.setUbbHandler(markHelper);
        adapter.setAnalysisMode(analysisType);
        adapter.addSolutions(solutions);
        adapter.setUserAnswers(userAnswers);
        adapter.setDiagnoses(questionDiagnoseMap);
        adapter.setAnalyses(analysises);
        // The pager is notified once, after all six setters have run, so it refreshes with the
        // complete set of data.
        this.pagerAdapter.notifyDataSetChanged();
    }

    public void setVideoInfos(Map<Long, VipVideoView.VideoInfo> infos) {
        AnalysisPanelAdapter adapter = (AnalysisPanelAdapter) this.pagerAdapter;
        adapter.setVideoInfos(infos);
        this.pagerAdapter.notifyDataSetChanged();
    }

}
