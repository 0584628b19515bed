package com.live.puzzle.model;

/**
 * Holds the player's prize totals and rankings, both weekly and overall, as plain integer values.
 */
public class PrizeInfo extends BaseModel {

    /**
     * Integer amount; BaseModel.getMoneyStr takes an int and can format such a value.
     */
    private int weeklyPrize;

    /**
     * Ranking fields are stored as given; no ordering or range is checked here.
     */
    private int weeklyRanking;

    private int totalPrize;
    private int totalRanking;

    public int getWeeklyPrize() {
        return weeklyPrize;
    }

    public void setWeeklyPrize(int weeklyPrize) {
        this.weeklyPrize = weeklyPrize;
    }

    public int getWeeklyRanking() {
        return weeklyRanking;
    }

    public void setWeeklyRanking(int weeklyRanking) {
        this.weeklyRanking = weeklyRanking;
    }

    public int getTotalPrize() {
        return totalPrize;
    }

    public void setTotalPrize(int totalPrize) {
        this.totalPrize = totalPrize;
    }

    public int getTotalRanking() {
        return totalRanking;
    }

    public void setTotalRanking(int totalRanking) {
        this.totalRanking = totalRanking;
    }
}
