/*
 * Extends the weekly interview summary with the user's enrollment limit and enrolled count, and
 * with daily interviews grouped into time windows, each group holding its own list of
 * UserDailyInterview.
 */
package com.vallenix.android.uni.feature.interviewTraining.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class UserWeeklyInterview extends WeeklyInterviewSummary {

    /**
     * Equals 0, the default of an unassigned int, so an enrollLimit that was never filled cannot
     * be told apart from NO_LIMIT.
     */
    public static final int NO_LIMIT = 0;

    private int enrollLimit;
    private int enrolledCount;

    public int getEnrollLimit() {
        return enrollLimit;
    }

    public int getEnrolledCount() {
        return enrolledCount;
    }

    private List<UserDailyInterviewGroup> dailyInterviewGroups;

    public List<UserDailyInterviewGroup> getDailyInterviewGroups() {
        return dailyInterviewGroups;
    }


    /**
     * A group spans startTime to endTime; nothing here checks that its interviews fall inside that
     * window.
     */
    public static class UserDailyInterviewGroup extends BaseData {

        private List<UserDailyInterview> dailyInterviews;

        private long startTime;
        private long endTime;

        public List<UserDailyInterview> getDailyInterviews() {
            return dailyInterviews;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

    }
}
