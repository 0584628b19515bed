package unnamed;

import com.vallenix.android.uni.feature.xianxia.data.RegisterInfo;

/**
 * Bus, seat and staff details of the user's registration for one offline lecture.
 */
public class RegisterInfoRequest extends DataApi<RequestParams, RegisterInfo> {

    public RegisterInfoRequest(String prefix, long lectureId) {
        super(OfflineLectureApis.getRegisterInfoUrl(prefix, lectureId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public RegisterInfo decodeResponse(String json) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(json, RegisterInfo.class);
    }
}
