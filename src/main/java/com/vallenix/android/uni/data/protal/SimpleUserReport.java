/*
 * Extends the shared ranking figures in SimpleUserReportMeta with one user's own report: forecast
 * score, answer, exercise and correct counts, practice time, trend points and last-year comparison
 * values. The has* checks combine fields from both levels, so a rank counts as present only when
 * its index is positive and the matching own data also exists. A negative forecastScore or
 * maxForecastScore marks that score as absent, while zero still counts as present.
 */
package com.vallenix.android.uni.data.protal;

import com.vallenix.android.uni.data.question.report.TrendPoint;

public class SimpleUserReport extends SimpleUserReportMeta {
    private int exerciseId;
    private long updatedTime;
    private int exerciseDay;
    private double forecastScore;
    private int answerCount;
    private int exerciseCount;
    private int correctCount;
    private int exerciseTime;

    private TrendPoint[] trends;
    private String shareId;
    private double lastYearMaxScore;

    private int lastYearMaxQuestionCount;
    private String lastYearText;

    public SimpleUserReport() {
    }

    public boolean hasScoreRankIndex() {
        // Example: scoreRankIndex 3 with forecastScore -1 gives false, and with forecastScore 0
        // gives true.
        return scoreRankIndex > 0 && hasForecastScore();
    }

    public boolean hasCountRankIndex() {
        // Tests answerCount, not exerciseCount, so a positive countRankIndex with no answers still
        // gives false.
        return countRankIndex > 0 && getAnswerCount() > 0;
    }

    public boolean hasForecastScore() {
        // 如果有预测分，无论是否为0均正常显示
        return forecastScore >= 0;
    }

    public boolean hasMaxForecastScore() {
        // Checks the inherited maxForecastScore with the same >= 0 rule as hasForecastScore.
        return maxForecastScore >= 0;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public int getExerciseDay() {
        return exerciseDay;
    }

    public double getForecastScore() {
        return forecastScore;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getExerciseTime() {
        return exerciseTime;
    }

    public TrendPoint[] getTrends() {
        return trends;
    }

    public String getShareId() {
        return shareId;
    }

    public double getLastYearMaxScore() {
        return lastYearMaxScore;
    }

    public int getLastYearMaxQuestionCount() {
        return lastYearMaxQuestionCount;
    }

    public String getLastYearText() {
        return lastYearText;
    }

    /**
     * Only forecastScore has a setter at this level; the report's other own fields are read-only
     * here.
     */
    public void setForecastScore(double forecastScore) {
        this.forecastScore = forecastScore;
    }
}
