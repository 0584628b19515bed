/*
 * Posts an empty form to the daily enroll path and reads the reply as a Boolean.
 */
package unnamed;

/**
 * 报名
 */
public class DailyEnrollRequest extends FormPostApi<RequestParams, Boolean> {

    public DailyEnrollRequest(String cat, long dailyInterviewId) {
        super(InterviewUrls.dailyEnrollPath(cat, dailyInterviewId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Boolean decodeResponse(String json) throws ApiRequestException {
        return parseBoolean(json);
    }

    public Boolean parseBoolean(String json) throws ApiRequestException {
        // Boolean.valueOf gives true only for the text "true" in any letter case; any other text,
        // or null, gives false.
        return Boolean.valueOf(json);
    }
}
