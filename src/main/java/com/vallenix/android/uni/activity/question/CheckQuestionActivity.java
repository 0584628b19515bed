/*
 * Keeps the user's answers to a keypoint's questions in memory and offers browsing in the side
 * panel only while some solution is still unanswered. Question ids come straight from the
 * keypoint, and the answer array is sized to them when they load. Each answer change stores the
 * answer, counts the question as answered at most once and refreshes the panel's touch mode.
 */
package com.vallenix.android.uni.activity.question;

import android.os.Bundle;

import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.data.list.QKeypoint;
import com.vallenix.android.uni.data.question.UserAnswer;

import java.util.ArrayList;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.KeypointCache;

public abstract class CheckQuestionActivity extends BrowseSolutionActivity {

    protected UserAnswer[] answers;
    protected ArrayList<String> answeredIndexes = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int[] getKeypointQuestionIds() {
        // Allocates answers with one slot per question id; the array is created anew whenever the
        // ids are loaded again.
        int[] qids = keypoint.getQuestionIds();
        answers = new UserAnswer[qids.length];
        return qids;
    }

    @Override
    protected QKeypoint findKeypoint(int newLabelId) {
        return KeypointCache.getInstance().findKeypoint(getCourseId(), getFilter(),
                                                        newLabelId);
    }

    @Override
    protected int[] fetchQuestionIds(String typeName) throws CancelException, ApiCallException {
        return keypoint.getQuestionIds();
    }

    @Override
    protected UserAnswer getUserAnswer(int index) {
        // Maps the page to an answer slot; gives null when no array exists or the mapped index
        // lies past its end.
        index = mapPosition(index);
        return (answers == null || index >= answers.length) ? null : answers[index];
    }

    @Override
    protected boolean getDefaultFlag() {
        return true;
    }

    @Override
    protected boolean isAnswerChecked(int index) {
        return answers[index] == null;
    }

    @Override
    protected void onAnswerChanged(int position, UserAnswer userAnswer, boolean isAnswered) {
        answers[position] = userAnswer;
        if (isAnswered && !answeredIndexes.contains("" + getQuestionIdAt(position))) {
            // Ids are kept as strings, and each answered question is counted only once.
            answeredIndexes.add("" + getQuestionIdAt(position));
        }
        // Re-evaluated here so that answering on the last page updates the panel's touch mode and
        // content.
        updateTouchMode(position);
    }

    @Override
    protected boolean isBrowseAvailable() {
        // Browse stays available while the solution set holds more entries than distinct answered
        // questions; for example, 10 solutions with 10 answered gives false.
        return solutionSet.size() > answeredIndexes.size();
    }

    protected abstract ListCategoriesApi.Filter getFilter();
}
