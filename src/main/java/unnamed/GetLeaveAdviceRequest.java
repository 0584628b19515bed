/*
 * Fetches the unhandled leave-advice items for an IM group id, sent as im_group_id, and decodes
 * each item body into a UserFeedback with the Gson from GsonUtils.
 */
package unnamed;

import com.vallenix.android.im.timchat.model.UserFeedback;

public class GetLeaveAdviceRequest extends ItemApi<RequestParams, UserFeedback> {

    @Override
    public UserFeedback decodeItem(String body) {
        return parseBody(body);
    }

    public GetLeaveAdviceRequest(String groupId) {
        super(ImApiUrls.getLeaveAdviceNoHandleUrl(groupId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public UserFeedback parseBody(String content) {
        return GsonUtils.getGson().fromJson(content, UserFeedback.class);
    }
}
