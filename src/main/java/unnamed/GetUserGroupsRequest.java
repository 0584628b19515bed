/*
 * Fetches the ImUserGroupSummary items from the my/messages/groups URL, which takes no arguments,
 * and decodes each item body with GsonHolder's alternate Gson.
 */
package unnamed;

import com.vallenix.android.im.timchat.model.ImUserGroupSummary;

public class GetUserGroupsRequest extends ItemApi<RequestParams, ImUserGroupSummary> {

    @Override
    public ImUserGroupSummary decodeItem(String body) {
        return parseBody(body);
    }

    public GetUserGroupsRequest() {
        super(ImApiUrls.getMessageGroupsUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public ImUserGroupSummary parseBody(String content) {
        return GsonHolder.getAltGson().fromJson(content, ImUserGroupSummary.class);
    }
}
