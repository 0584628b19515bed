/*
 * Shows forecast answers and solutions by giving MkdsSolutionActivity the forecast loaders. Each
 * hook passes initialIndex and positionId through unchanged.
 */
package com.vallenix.android.uni.feature.forecast.activity;

import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.feature.mkds.activity.MkdsSolutionActivity;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.ForecastExerciseLoader;
import unnamed.ForecastQuestionSolutionPrefetcher;
import unnamed.QuestionCache;
import unnamed.QuestionWithSolutionLoader;

public class ForecastSolutionActivity extends MkdsSolutionActivity {

    @Override
    protected QuestionCache getNoteManager() {
        final ForecastExerciseLoader service = ForecastExerciseLoader.getInstance();
        // Here the province id for the shared loader is positionId, the same value that is handed to
        // the solution loader below.
        service.setProvinceIdProvider(v -> positionId);
        return service;
    }

    @Override
    protected QuestionWithSolutionLoader createSolutionSet(int questionId, int selectedId, int[] selectedIds) {
        // positionId is handed over here as the last constructor argument, next to initialIndex.
        return new ForecastQuestionSolutionPrefetcher(questionId, selectedId, selectedIds, initialIndex, positionId);
    }

    @Override
    protected Exercise fetchExercise(String kePrefix) throws CancelException, ApiCallException {
        // initialIndex and kePrefix go straight to the shared loader, and its Api and Cancel
        // exceptions propagate to the caller.
        return ForecastExerciseLoader.getInstance().loadExerciseForSession(getCourseId(), initialIndex, kePrefix);
    }
}
