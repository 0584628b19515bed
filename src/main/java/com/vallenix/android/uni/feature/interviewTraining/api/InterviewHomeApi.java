/*
 * Requests the interview-training home data for a given prefix and turns the raw response into an
 * ApiResult through Gson. The constructor builds the path from InterviewUrls.homePath and attaches
 * an empty form. decodeResponse hands the text to parseHomeResult.
 */
package com.vallenix.android.uni.feature.interviewTraining.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.feature.interviewTraining.data.UserDailyInterview;
import com.vallenix.android.uni.feature.interviewTraining.data.WeeklyInterviewSummary;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.DataApi;
import unnamed.GsonUtils;
import unnamed.InterviewUrls;
import unnamed.RequestParams;

public class InterviewHomeApi extends DataApi<RequestParams, InterviewHomeApi.ApiResult> {

    /**
     * One weekly summary plus two lists of daily interviews, live and upcoming. Any of the three
     * stays null when the response lacks the matching field, so callers must null-check each one.
     */
    public static class ApiResult extends BaseData {
        private WeeklyInterviewSummary weeklyInterview;
        private List<UserDailyInterview> liveDailyInterviews;
        private List<UserDailyInterview> upcomingDailyInterviews;

        public WeeklyInterviewSummary getWeeklyInterview() {
            return weeklyInterview;
        }

        public List<UserDailyInterview> getLiveDailyInterviews() {
            return liveDailyInterviews;
        }

        public List<UserDailyInterview> getUpcomingDailyInterviews() {
            return upcomingDailyInterviews;
        }
    }

    public InterviewHomeApi(String interviewPrefix) {
        super(InterviewUrls.homePath(interviewPrefix), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public ApiResult decodeResponse(String rawData) throws ApiRequestException {
        return parseHomeResult(rawData);
    }

    /**
     * Public, so a raw string obtained elsewhere can be parsed without sending a request.
     */
    public ApiResult parseHomeResult(String rawData) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(rawData, ApiResult.class);
    }
}
