/*
 * Fetches the saved user info for one content id from the user content info endpoint, sending an
 * empty form. The JSON response is decoded into a LectureUserInfo with the shared Gson instance.
 */
package unnamed;

import com.vallenix.android.module.pay.data.LectureUserInfo;
import com.google.gson.Gson;

public class LectureUserInfoRequest extends DataApi<RequestParams, LectureUserInfo> {
    public LectureUserInfoRequest(String kePrefix, long lectureId) {
        super(PayUrls.userContentInfoUrl(kePrefix, lectureId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public LectureUserInfo parseUserInfo(String json) throws ApiRequestException {
        Gson gson = GsonUtils.getGson();
        return gson.fromJson(json, LectureUserInfo.class);
    }

    @Override
    public LectureUserInfo decodeResponse(String json) throws ApiRequestException {
        return parseUserInfo(json);
    }
}
