/*
 * Holds the completion count shown on each question row; Serializable so it can travel inside
 * serialized objects.
 */
package com.vallenix.android.essay.feature.question.list;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class SheetMeta extends BaseData implements Serializable{

    private int exerciseCount;

    public int getExerciseCount() {
        return exerciseCount;
    }
}
