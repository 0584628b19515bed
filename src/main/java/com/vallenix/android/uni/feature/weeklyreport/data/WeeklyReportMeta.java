/*
 * Read-only group-wide figures for a weekly report: average and top score, total answer and
 * correct counts, average speed and user count.
 */
package com.vallenix.android.uni.feature.weeklyreport.data;

import com.vallenix.android.common.data.BaseData;

public class WeeklyReportMeta extends BaseData {
    private double avgScore;
    private double maxScore;
    private int answerCount;
    private int correctCount;
    private double avgSpeed;
    /**
     * AnswerCountView divides by this for the per-user average answer count and shows 0 when it is
     * zero or negative.
     */
    private int userCount;

    public double getAvgScore() {
        return avgScore;
    }

    public double getMaxScore() {
        return maxScore;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public int getUserCount() {
        return userCount;
    }
}
