/*
 * Pages through the ImUserBrief items at a notice's unread/imusers URL using PagedListApi with
 * start and len, and parses each item with GsonHolder's alternate Gson.
 */
package unnamed;

import com.vallenix.android.im.timchat.model.ImUserBrief;

public class GetUnreadImUsersRequest extends PagedListApi<RequestParams, ImUserBrief> {

    @Override
    public ImUserBrief decodeItem(String body) {
        return parseBody(body);
    }

    public GetUnreadImUsersRequest(String groupId, long noticeId, int start, int len) {
        super(ImApiUrls.getUnreadImUsersUrl(groupId, noticeId, start, len), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public ImUserBrief parseBody(String content) {
        return GsonHolder.getAltGson().fromJson(content, ImUserBrief.class);
    }
}
