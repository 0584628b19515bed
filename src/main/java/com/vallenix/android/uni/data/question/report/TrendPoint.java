package com.vallenix.android.uni.data.question.report;

import com.vallenix.android.common.data.BaseData;

public class TrendPoint extends BaseData {
    private long time;
    private double score;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
