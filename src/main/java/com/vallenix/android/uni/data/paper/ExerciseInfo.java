/*
 * Holds an exercise id and a sheet name with getters only, so both stay 0 and null unless the
 * fields are filled outside these methods.
 */
package com.vallenix.android.uni.data.paper;

import com.vallenix.android.common.data.BaseData;

public class ExerciseInfo extends BaseData {
    // 练习id
    private long exerciseId;
    private String sheetName;

    public long getExerciseId() {
        return exerciseId;
    }

    public String getSheetName() {
        return sheetName;
    }
}
