/*
 * Fetches the forecast enroll list with an empty form and parses the whole body as one JamEnroll
 * with the shared Gson.
 */
package unnamed;

import com.vallenix.android.uni.feature.mkds.data.JamEnroll;

public class EnrollListRequest extends BaseApi<RequestParams.EmptyRequestParams, JamEnroll> {

    @Override
    protected JamEnroll decodeResponse(String content) throws ApiRequestException {
        return parseEnroll(content);
    }

    public EnrollListRequest() {
        super(ForecastUrls.enrollListUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected JamEnroll parseEnroll(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, JamEnroll.class);
    }
}
