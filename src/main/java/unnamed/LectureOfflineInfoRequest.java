/*
 * Fetches one offline lecture's registration info from its course-prefixed url, sending no form
 * fields, and decodes the JSON body with the shared Gson into LectureOfflineInfo.
 */
package unnamed;

import com.vallenix.android.business.ke.data.LectureOfflineInfo;

/**
 * The user's registration state for one offline lecture.
 */
public class LectureOfflineInfoRequest extends DataApi<RequestParams, LectureOfflineInfo> {

    public LectureOfflineInfoRequest(String prefix, long lectureId) {
        super(OfflineLectureApis.getOfflineInfoUrl(prefix, lectureId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public LectureOfflineInfo decodeResponse(String json) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(json, LectureOfflineInfo.class);
    }
}
