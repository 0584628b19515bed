/*
 * Lists a group's Notice items one page at a time by start and len, and parses each item with the
 * Gson from GsonUtils rather than GsonHolder's.
 */
package unnamed;

import com.vallenix.android.im.timchat.model.Notice;

public class GetNoticesRequest extends ItemApi<RequestParams, Notice> {

    @Override
    public Notice decodeItem(String body) {
        return parseBody(body);
    }

    public GetNoticesRequest(String groupId, int start, int len) {
        super(ImApiUrls.getGroupNoticesUrl(groupId, start, len), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Notice parseBody(String content) {
        return GsonUtils.getGson().fromJson(content, Notice.class);
    }
}
