/*
 * Posts a user's contact and identity details for one content id to the user content info save
 * endpoint. The params class maps LectureUserInfo getters onto form keys.
 */
package unnamed;

import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.module.pay.data.LectureUserInfo;

public class SaveUserContentInfoRequest extends FormPostApi<SaveUserContentInfoRequest.SaveUserContentInfoParams, Void> {
    public SaveUserContentInfoRequest(String kePrefix, long contentId, LectureUserInfo userInfo) {
        super(PayUrls.userContentInfoSaveUrl(kePrefix), new SaveUserContentInfoParams(contentId, userInfo));
    }

    public static class SaveUserContentInfoParams extends RequestParams {
        public SaveUserContentInfoParams(long contentId, LectureUserInfo userInfo) {
            addParam("content_id", contentId);
            addParam("name", userInfo.getName());
            addParam("phone", userInfo.getPhone());
            addParam("id_number", userInfo.getIdNumber());
            // The ticket number is optional: it is left out when null or empty. The other fields
            // are always sent, even when they are empty.
            if (!StringUtils.isEmpty(userInfo.getTicketNumber())) {
                addParam("ticket_number", userInfo.getTicketNumber());
            }
            addParam("gender", userInfo.getGender());
            addParam("nation", userInfo.getNation());
        }
    }
}
