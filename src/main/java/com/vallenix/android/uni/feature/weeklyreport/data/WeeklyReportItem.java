/*
 * Read-only holder for one week's report figures: the user's own score, rank, answer and correct
 * counts and average speed, plus a WeeklyReportMeta of group-wide figures and an array of
 * per-keypoint breakdowns. The class has no setters, so the fields keep whatever values the
 * BaseData instance was filled with, and the three report views read them.
 */
package com.vallenix.android.uni.feature.weeklyreport.data;

import com.vallenix.android.common.data.BaseData;

/**
 * @see com.vallenix.android.uni.feature.weeklyreport.ui.AnswerCountView
 * @see com.vallenix.android.uni.feature.weeklyreport.ui.AnswerSpeedView
 * @see com.vallenix.android.uni.feature.weeklyreport.ui.CorrectRateView
 */
public class WeeklyReportItem extends BaseData {
    private double score;
    private int quizId;
    private int rankIndex;
    private int answerCount;
    private int correctCount;
    private double avgSpeed;
    private WeeklyReportMeta meta;
    /**
     * AnswerCountView charts every entry of this array, while AnswerSpeedView and CorrectRateView
     * skip entries whose id is zero or negative.
     */
    private WeeklyReportKeypoint[] keypoints;
    private int week;

    public double getScore() {
        return score;
    }

    public int getQuizId() {
        return quizId;
    }

    public int getRankIndex() {
        return rankIndex;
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

    public WeeklyReportMeta getMeta() {
        return meta;
    }

    public WeeklyReportKeypoint[] getKeypoints() {
        return keypoints;
    }

    public int getWeek() {
        return week;
    }
}
