package com.vallenix.android.uni.feature.forecast.activity;

import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.feature.mkds.activity.MkdsSolutionActivity;

import unnamed.ApiException2;
import unnamed.CancelException;
import unnamed.ForecastExerciseLoader;
import unnamed.ForecastSolutionLoader;
import unnamed.QuestionCache;
import unnamed.QuestionWithSolutionLoader;

public class ForecastSolutionActivity extends MkdsSolutionActivity {

    @Override
    protected QuestionCache getQuestionCache() {
        final ForecastExerciseLoader service = ForecastExerciseLoader.getInstance();
        // Here the province id for the shared loader is token, the same value that is handed to
        // the solution loader below.
        service.setProvinceIdProvider(v -> token);
        return service;
    }

    @Override
    protected QuestionWithSolutionLoader createSolutionSet(int questionId, int selectedId, int[] selectedIds) {
        return new ForecastSolutionLoader(questionId, selectedId, selectedIds, initialIndex, token);
    }

    @Override
    protected Exercise fetchExercise(String kePrefix) throws CancelException, ApiException2 {
        return ForecastExerciseLoader.getInstance().fetchExercise(getCourseId(), initialIndex, kePrefix);
    }
}
