/*
 * Requests a course's current enroll position from the pk endpoint and parses the whole response
 * body with Gson into a PKPositionInfo.
 */
package unnamed;

import com.vallenix.android.module.account.data.PKPositionInfo;

public class PkPositionRequest extends BaseApi<RequestParams, PKPositionInfo> {

    @Override
    protected PKPositionInfo decodeResponse(String content) throws ApiRequestException {
        return parsePositionInfo(content);
    }

    public PkPositionRequest(String course) {
        super(PkUrls.enrollPositionUrl(course), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected PKPositionInfo parsePositionInfo(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, PKPositionInfo.class);
    }
}
