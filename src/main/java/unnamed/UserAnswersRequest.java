/*
 * Fetches the user's answers for a jam as an array, each element decoded with Gson into a
 * UserAnswer. An optional paramToken may be sent, the caller decides on offline caching, and the
 * cache is keyed by user id alone.
 */
package unnamed;

import android.text.TextUtils;

import com.vallenix.android.uni.data.question.UserAnswer;

public class UserAnswersRequest extends ArrayResultApi {
    public UserAnswersRequest(int jamId, boolean offlineCacheEnabled, String paramToken, ApiCallback callback) {
        super(JamApiUrls.getJamUserAnswersUrl(jamId), buildParams(paramToken), callback);
        // The field initializer below runs before this assignment, so the value passed in is the
        // one kept.
        this.offlineCacheEnabled = offlineCacheEnabled;
    }

    public UserAnswersRequest(int jamId, boolean offlineCacheEnabled, ApiCallback callback) {
        // Sends no paramToken.
        this(jamId, offlineCacheEnabled, null, callback);
    }

    private boolean offlineCacheEnabled = false;

    @Override
    protected UserAnswer parseItem(Object object) throws ApiRequestException {
        return parseUserAnswer(object);
    }

    protected UserAnswer parseUserAnswer(Object object) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(object.toString(), UserAnswer.class);
    }

    @Override
    protected boolean enableOfflineCache() {
        return offlineCacheEnabled;
    }

    /**
     * Only the user id, with no version, e.g. "42"; a fresh fetch replaces that user's cached
     * answers.
     */
    @Override
    protected String getOfflineCacheVersionKey() {
        return "" + UserManager2.getInstance().getUserId();
    }

    /**
     * Null or empty paramToken leaves the params empty.
     */
    private static RequestParams buildParams(String paramToken) {
        final RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(paramToken)) {
            params.addParam("paramToken", paramToken);
        }
        return params;
    }

}
