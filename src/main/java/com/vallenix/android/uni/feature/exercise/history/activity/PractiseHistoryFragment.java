/*
 * History list tab that asks the loader for exercise type 2.
 */
package com.vallenix.android.uni.feature.exercise.history.activity;

public class PractiseHistoryFragment extends BaseHistoryFragment {
    @Override
    public int getExerciseType() {
        return 2;
    }
}
