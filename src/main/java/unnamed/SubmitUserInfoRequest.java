/*
 * Submits a user's details for an offline lecture to the URL for that lecture id. The id is also
 * sent in the form body as id.
 */
package unnamed;

import com.vallenix.android.module.pay.data.LectureUserInfo;

public class SubmitUserInfoRequest extends IntFormApi<SubmitUserInfoRequest.SubmitUserInfoParams> {
    public SubmitUserInfoRequest(String kePrefix, long lectureId, LectureUserInfo userInfo) {
        super(PayUrls.offlineUserInfoUrl(kePrefix, lectureId), new SubmitUserInfoParams(lectureId, userInfo));
    }

    public static class SubmitUserInfoParams extends RequestParams {
        public SubmitUserInfoParams(long lectureId, LectureUserInfo userInfo) {
            addParam("id", lectureId);
            addParam("name", userInfo.getName());
            addParam("phone", userInfo.getPhone());
            addParam("id_number", userInfo.getIdNumber());
            // Unlike SaveUserContentInfoParams, the ticket number is always sent here, even when
            // it is empty.
            addParam("ticket_number", userInfo.getTicketNumber());
            addParam("gender", userInfo.getGender());
            addParam("nation", userInfo.getNation());
        }
    }
}
