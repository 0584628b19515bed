/*
 * One point of a score trend: the id of the exercise it comes from and its score as a double.
 */
package com.vallenix.android.uni.data.question.report;

import com.vallenix.android.common.data.BaseData;

/**
 * 成绩走势上的一点。
 */
public class TrendPoint extends BaseData {
    private int exerciseId;
    private double score;

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
