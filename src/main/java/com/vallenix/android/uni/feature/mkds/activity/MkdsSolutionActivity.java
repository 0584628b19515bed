/*
 * Adapts the shared solution screen to mock exams. The position id is read from the intent into a
 * field, then handed to the exercise loader singleton and to the prefetcher, and the exercise
 * itself is fetched through that same singleton with the course id, initialIndex and a token.
 */
package com.vallenix.android.uni.feature.mkds.activity;

import android.os.Bundle;

import com.vallenix.android.uni.activity.question.SolutionActivity;
import com.vallenix.android.uni.data.question.Exercise;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.MkdsExerciseLoader;
import unnamed.MkdsQuestionSolutionPrefetcher;
import unnamed.QuestionCache;
import unnamed.QuestionWithSolutionLoader;

/**
 * Solutions of a mock exam. The exercise id (initialIndex) is the jam id, and "position.id" is the
 * province id that the jam's questions and solutions are fetched with.
 */
public class MkdsSolutionActivity extends SolutionActivity {
    protected long positionId;

    @Override
    protected int[] loadQuestionIds(Bundle savedInstanceState) {
        // Set before super runs, so anything super reaches that reads positionId sees the intent
        // value. It stays 0 when the extra is absent.
        positionId = getIntent().getLongExtra("position.id", 0);
        return super.loadQuestionIds(savedInstanceState);
    }

    @Override
    protected QuestionCache getNoteManager() {
        final MkdsExerciseLoader service = MkdsExerciseLoader.getInstance();
        // The lambda reads the field each time it is invoked rather than copying it now, so it
        // follows any later change to positionId.
        service.setProvinceIdProvider(v -> positionId);
        return service;
    }

    @Override
    protected QuestionWithSolutionLoader createSolutionSet(int quizId, int courseId, int[] ids) {
        return new MkdsQuestionSolutionPrefetcher(quizId, courseId, ids, initialIndex, positionId);
    }

    @Override
    protected Exercise fetchExercise(String token) throws CancelException, ApiCallException {
        return MkdsExerciseLoader.getInstance().loadExerciseForSession(getCourseId(), initialIndex, token);
    }
}
