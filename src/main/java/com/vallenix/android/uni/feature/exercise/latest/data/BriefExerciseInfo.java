/*
 * Data holder for an exercise id and its keypoint id array; only getters are declared, and the
 * array is returned as held.
 */
package com.vallenix.android.uni.feature.exercise.latest.data;

import com.vallenix.android.common.data.BaseData;

public class BriefExerciseInfo extends BaseData {
    private int exerciseId;
    private int[] keypointIds;

    public int getExerciseId() {
        return exerciseId;
    }

    public int[] getKeypointIds() {
        return keypointIds;
    }
}
