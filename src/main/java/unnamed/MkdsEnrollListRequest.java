/*
 * Fetches the user's jam enroll list and decodes the full response body with Gson into a single
 * JamEnroll object.
 */
package unnamed;

import com.vallenix.android.uni.feature.mkds.data.JamEnroll;

public class MkdsEnrollListRequest extends BaseApi {

    /**
     * No parameters; the URL depends only on getAndroidBaseUrl.
     */
    public MkdsEnrollListRequest() {
        super(JamApiUrls.getEnrollListUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected JamEnroll decodeResponse(String responseText) throws ApiRequestException {
        return parseEnrollList(responseText);
    }

    protected JamEnroll parseEnrollList(String responseText) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(responseText, JamEnroll.class);
    }
}
