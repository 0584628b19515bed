/*
 * Holds the population-level figures a user report is measured against: the best and average
 * forecast scores, the maximum question count, the total user count, the user's score and count
 * rank indexes, sigma and full mark. The fields are protected so SimpleUserReport can test them
 * directly in its has* checks. The set method copies every field from another instance into this
 * one, which lets a subclass instance take on metadata held by a separate object.
 */
package com.vallenix.android.uni.data.protal;

import com.vallenix.android.common.data.BaseData;

public class SimpleUserReportMeta extends BaseData {
    protected int userId;
    protected double maxForecastScore;
    protected double avgForecastScore;
    protected int maxQuestionCount;
    protected int totalUserCount;
    /**
     * SimpleUserReport treats a rank index of 0 or below as no rank.
     */
    protected int scoreRankIndex;
    protected int countRankIndex;
    protected double sigma;
    protected int fullMark;

    /**
     * Copies all nine fields one by one, and a null argument throws NullPointerException. Any
     * field added to this class must also be copied here, or it keeps its old value after set.
     */
    public void set(SimpleUserReportMeta simpleUserReportMeta) {
        userId = simpleUserReportMeta.getUserId();
        maxForecastScore = simpleUserReportMeta.getMaxForecastScore();
        avgForecastScore = simpleUserReportMeta.getAvgForecastScore();
        maxQuestionCount = simpleUserReportMeta.getMaxQuestionCount();
        totalUserCount = simpleUserReportMeta.getTotalUserCount();
        scoreRankIndex = simpleUserReportMeta.getScoreRankIndex();
        countRankIndex = simpleUserReportMeta.getCountRankIndex();
        sigma = simpleUserReportMeta.getSigma();
        fullMark = simpleUserReportMeta.getFullMark();
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public double getMaxForecastScore() {
        return maxForecastScore;
    }

    public double getAvgForecastScore() {
        return avgForecastScore;
    }

    public int getMaxQuestionCount() {
        return maxQuestionCount;
    }

    public int getTotalUserCount() {
        return totalUserCount;
    }

    public int getScoreRankIndex() {
        return scoreRankIndex;
    }

    public int getCountRankIndex() {
        return countRankIndex;
    }

    public double getSigma() {
        return sigma;
    }

    public int getFullMark() {
        return fullMark;
    }

    public void setFullMark(int fullMark) {
        this.fullMark = fullMark;
    }

    public void setMaxForecastScore(double maxForecastScore) {
        this.maxForecastScore = maxForecastScore;
    }

    public void setAvgForecastScore(double avgForecastScore) {
        this.avgForecastScore = avgForecastScore;
    }

    public void setSigma(double sigma) {
        this.sigma = sigma;
    }
}
