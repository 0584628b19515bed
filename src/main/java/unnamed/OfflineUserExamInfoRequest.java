package unnamed;

import com.vallenix.android.uni.feature.xianxia.data.OfflineUserExamInfo;

/**
 * The exam info the user saved for one offline lecture; null data when none was saved.
 */
public class OfflineUserExamInfoRequest extends DataApi<RequestParams, OfflineUserExamInfo> {

    public OfflineUserExamInfoRequest(String prefix, long lectureId) {
        super(String.format("%s/lectures/%s/offline/exam_info", HostConfig.getVersionPrefix(prefix), lectureId),
                RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public OfflineUserExamInfo decodeResponse(String json) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(json, OfflineUserExamInfo.class);
    }
}
