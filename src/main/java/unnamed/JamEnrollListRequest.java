package unnamed;

import com.vallenix.android.essay.feature.jam.data.JamEnroll;

/**
 * Fetches the essay mock exams the user can enrol in or has enrolled in.
 */
public class JamEnrollListRequest extends BaseApi<RequestParams.EmptyRequestParams, JamEnroll> {

    public JamEnrollListRequest() {
        super(ApiUrls.getJamEnrollListUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected JamEnroll decodeResponse(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, JamEnroll.class);
    }
}
