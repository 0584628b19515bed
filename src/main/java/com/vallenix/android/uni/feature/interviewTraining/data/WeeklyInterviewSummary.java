/*
 * Summary of one weekly interview session: a long id, a title, start and end times as longs, and a
 * total attendance count as an int, all exposed through getters only.
 */
package com.vallenix.android.uni.feature.interviewTraining.data;

import com.vallenix.android.common.data.BaseData;

public class WeeklyInterviewSummary extends BaseData {

    private long id;
    private String title;
    private long startTime;
    private long endTime;
    private int totalAttendNum;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getTotalAttendNum() {
        return totalAttendNum;
    }
}
