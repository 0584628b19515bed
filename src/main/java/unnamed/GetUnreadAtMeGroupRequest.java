/*
 * Fetches one ImUserGroupDetail for the group passed as logId, which becomes the group_id query
 * value of the unread_at_me URL; GsonHolder's alternate Gson parses the whole body.
 */
package unnamed;

import com.vallenix.android.im.timchat.model.ImUserGroupDetail;

public class GetUnreadAtMeGroupRequest extends DataApi<RequestParams, ImUserGroupDetail> {

    @Override
    public ImUserGroupDetail decodeResponse(String responseText) throws ApiRequestException {
        return parseBody(responseText);
    }

    public GetUnreadAtMeGroupRequest(String logId) {
        super(ImApiUrls.getUnreadAtMeUrl(logId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public ImUserGroupDetail parseBody(String content) throws ApiRequestException {
        return GsonHolder.getAltGson().fromJson(content, ImUserGroupDetail.class);
    }
}
