/*
 * Requests a page of past weekly interviews, starting at start with len entries, and decodes each
 * item's JSON into a WeeklyInterviewSummary with Gson.
 */
package unnamed;

import com.vallenix.android.uni.feature.interviewTraining.data.WeeklyInterviewSummary;

/**
 * 历史课时
 */
public class WeeklyReplayListRequest extends ItemApi<RequestParams, WeeklyInterviewSummary> {

    public WeeklyReplayListRequest(String cat, int start, int len) {
        super(InterviewUrls.weeklyReplayPath(cat, start, len), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public WeeklyInterviewSummary decodeItem(String json) {
        return parseWeeklyInterviewSummary(json);
    }

    public WeeklyInterviewSummary parseWeeklyInterviewSummary(String json) {
        return GsonUtils.getGson().fromJson(json, WeeklyInterviewSummary.class);
    }
}
