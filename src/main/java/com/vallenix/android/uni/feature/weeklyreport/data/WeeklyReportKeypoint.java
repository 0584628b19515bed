/*
 * Read-only figures for one keypoint of a weekly report: the user's answer and correct counts and
 * speed, plus a WeeklyReportKeypointMeta that the views plot as the comparison values for the same
 * keypoint.
 */
package com.vallenix.android.uni.feature.weeklyreport.data;

import com.vallenix.android.common.data.BaseData;

public class WeeklyReportKeypoint extends BaseData {
    private int id;
    private String name;
    private int answerCount;
    private int correctCount;
    private double speed;
    /**
     * May be null; AnswerSpeedView and CorrectRateView then use zero for this keypoint's
     * comparison value.
     */
    private WeeklyReportKeypointMeta meta;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public double getSpeed() {
        return speed;
    }

    public WeeklyReportKeypointMeta getMeta() {
        return meta;
    }
}
