/*
 * History list tab that asks the loader for exercise type 1.
 */
package com.vallenix.android.uni.feature.exercise.history.activity;

public class ExamHistoryFragment extends BaseHistoryFragment {
    @Override
    public int getExerciseType() {
        return 1;
    }
}
