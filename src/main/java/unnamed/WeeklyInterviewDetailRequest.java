/*
 * Fetches the detail of one weekly interview by id with an empty form and decodes the JSON into a
 * UserWeeklyInterview.
 */
package unnamed;

import com.vallenix.android.uni.feature.interviewTraining.data.UserWeeklyInterview;

/**
 * 面试课详情
 */
public class WeeklyInterviewDetailRequest extends DataApi<RequestParams, UserWeeklyInterview> {

    public WeeklyInterviewDetailRequest(String cat, long weeklyInterviewId) {
        super(InterviewUrls.weeklyDetailPath(cat, weeklyInterviewId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public UserWeeklyInterview decodeResponse(String json) throws ApiRequestException {
        return parseUserWeeklyInterview(json);
    }

    public UserWeeklyInterview parseUserWeeklyInterview(String json) throws ApiRequestException {
        // Unlike the other requests here, this parses through GsonUtils.parseJson rather than
        // getGson().fromJson.
        return GsonUtils.parseJson(json, UserWeeklyInterview.class);
    }
}
