/*
 * Lists the GroupFile items in one directory for a content id and type, one page at a time by
 * start and len, and parses each item with GsonHolder's alternate Gson.
 */
package unnamed;

import com.vallenix.android.im.timchat.model.GroupFile;

public class GetGroupFilesRequest extends ItemApi<RequestParams, GroupFile> {

    @Override
    public GroupFile decodeItem(String body) {
        return parseBody(body);
    }

    public GetGroupFilesRequest(long dirId, String contentId, String contentType, int start, int len) {
        super(ImApiUrls.getDirFilesUrl(dirId, contentId, contentType, start, len), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public GroupFile parseBody(String content) {
        return GsonHolder.getAltGson().fromJson(content, GroupFile.class);
    }
}
