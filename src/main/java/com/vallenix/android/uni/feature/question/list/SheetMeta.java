/*
 * Serializable sheet data exposing only an exercise count, which the question row shows as
 * completions.
 */
package com.vallenix.android.uni.feature.question.list;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class SheetMeta extends BaseData implements Serializable {
    private int exerciseCount;

    public int getExerciseCount() {
        return exerciseCount;
    }
}
