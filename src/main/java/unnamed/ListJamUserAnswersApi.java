package unnamed;

import com.google.gson.reflect.TypeToken;
import com.vallenix.android.essay.data.question.UserAnswer;

import java.util.List;

/**
 * Loads the answers the user has saved so far in an essay mock exam.
 */
public class ListJamUserAnswersApi extends BaseApi<RequestParams.EmptyRequestParams, List<UserAnswer>> {

    public ListJamUserAnswersApi(long jamId) {
        super(ApiUrls.getJamUserAnswersUrl(jamId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected List<UserAnswer> decodeResponse(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, new TypeToken<List<UserAnswer>>() {}.getType());
    }
}
