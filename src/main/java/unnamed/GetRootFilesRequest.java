package unnamed;

import com.vallenix.android.im.timchat.model.GroupFile;

public class GetRootFilesRequest extends ItemApi<RequestParams, GroupFile> {

    @Override
    public GroupFile decodeItem(String body) {
        return parseBody(body);
    }

    /**
     * The root listing of the files shared for a content (course); folders open with
     * GetGroupFilesRequest.
     */
    public GetRootFilesRequest(String contentId, String contentType, int start, int len) {
        super(ImApiUrls.getGroupFilesUrl(contentId, contentType, start, len), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public GroupFile parseBody(String content) {
        return GsonHolder.getAltGson().fromJson(content, GroupFile.class);
    }
}
