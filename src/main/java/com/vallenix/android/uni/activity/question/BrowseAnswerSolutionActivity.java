/*
 * Supplies a keypoint's question ids together with the user's answers to them, which it reads from
 * KeypointCache, and serves one answer per page through mapPosition. Each subclass provides the
 * category filter.
 */
package com.vallenix.android.uni.activity.question;

import android.support.v4.view.PagerAdapter;

import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.data.list.QKeypoint;
import com.vallenix.android.uni.data.question.UserAnswer;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.KeypointCache;

public abstract class BrowseAnswerSolutionActivity extends BrowseSolutionActivity {
    protected UserAnswer[] answers;

    @Override
    protected int[] getKeypointQuestionIds() {
        // Answers are fetched for every id; if any is missing, null is returned instead of the
        // ids.
        int[] questionIds = keypoint.getQuestionIds();
        answers = fetchAnswers(questionIds);
        boolean hasMissing = false;
        for(UserAnswer answer : answers){
            if(answer == null){
                hasMissing = true;
                break;
            }
        }

        return hasMissing ? null : questionIds;
    }

    @Override
    protected QKeypoint findKeypoint(int position) {
        return KeypointCache.getInstance().findKeypoint(getCourseId(), getFilter(), position);
    }

    @Override
    protected int[] fetchQuestionIds(String token)
        throws CancelException, ApiCallException {
        int[] qids = keypoint.getQuestionIds();
        // Cached answers are taken first; the strict fetch then replaces them, and if it throws,
        // the cached ones stay.
        answers = fetchAnswers(qids);

		//获取答案
        try{
            answers = fetchAnswersStrict(qids);
        }catch (Exception e){
        }

        return qids;
    }

    @Override
    protected boolean isLastPage(int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        // True only for the adapter's final page, and false while no adapter is set.
        return adapter != null && position == adapter.getCount() - 1;
    }

    @Override
    protected UserAnswer getUserAnswer(int position) {
        // Returns null before any answers are loaded or past the end of the answers array.
        int pos  = mapPosition(position);
        return answers == null || pos >= answers.length ? null : answers[pos];
    }

    protected abstract ListCategoriesApi.Filter getFilter();

    private UserAnswer[] fetchAnswers(int[] qids) {
        return KeypointCache.getInstance().getUserAnswers(getCourseId(), qids);
    }

    private UserAnswer[] fetchAnswersStrict(int[] qids)
        throws CancelException, ApiCallException {
        return KeypointCache.getInstance().fetchUserAnswers(getCourseId(), qids);
    }
}
