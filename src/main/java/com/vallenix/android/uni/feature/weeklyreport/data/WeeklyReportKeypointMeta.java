/*
 * Read-only per-keypoint comparison figures (answer count, correct count and speed) that the speed
 * and correct-rate views plot beside the user's own keypoint values.
 */
package com.vallenix.android.uni.feature.weeklyreport.data;

import com.vallenix.android.common.data.BaseData;

public class WeeklyReportKeypointMeta extends BaseData {
    private int answerCount;
    private int correctCount;
    private double speed;

    public int getAnswerCount() {
        return answerCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public double getSpeed() {
        return speed;
    }
}
