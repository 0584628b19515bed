package com.vallenix.android.essay.feature.jam.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A mock exam the user sat, as listed in the history: a negative score means no report yet.
 * Times are in milliseconds.
 */
public class JamBriefReport extends BaseData {
    private long id;
    private String subject;
    private long startTime;
    private long endTime;
    private double score;

    public long getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
