/*
 * Fetches a user by id under the current course set prefix and parses the JSON into a User; after
 * the base post-processing, it stores that user in UserManager2.
 */
package unnamed;

import com.vallenix.android.business.common.model.User;

import okhttp3.Response;

public class UserInfoRequest extends ObjectApi {

    /**
     * The prefix is read from TikuCourseSetManager when the request is constructed, not when it is
     * sent.
     */
    public UserInfoRequest(int userId) {
        super(CourseApiUrls.userUrl(TikuCourseSetManager.getInstance().currentPrefix(), userId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Object parseObject(JsonObject jsonObject) throws ApiRequestException {
        return parseUser(jsonObject);
    }

    protected User parseUser(JsonObject jsonObject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jsonObject, User.class);
    }

    @Override
    protected void onPostProcess(Response response, Object obj) {
        User user = (User) obj;
        saveUser(response, user);
    }

    /**
     * The base post-processing runs first; a null user is still passed on to it but is never
     * stored.
     */
    protected void saveUser(Response response, User user) {
        super.onPostProcess(response, user);
        if (user != null) {
            UserManager2.getInstance().setUser(user);
        }
    }

    @Override
    protected String apiName() {
        return UserInfoRequest.class.getSimpleName();
    }
}
