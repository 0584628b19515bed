package unnamed;

import com.vallenix.android.module.feed.model.UserAction;

/**
 * <p>
 * 用户的行为记录
 */
public class UserActionUploadRequest extends JsonContentApi {

    /**
     * This upload uses an empty pageId. The body is the user action serialized by
     * GsonUtils.toJson.
     */
    public UserActionUploadRequest(UserAction userAction) {
        super(ArticleUrls.userActionUploadUrl(""),
                GsonUtils.toJson(userAction));
    }

    /**
     * pageId is the key or source passed by the caller. The body is the params' own JSON.
     */
    public UserActionUploadRequest(String pageId, EventParams params) {
        super(ArticleUrls.userActionUploadUrl(pageId),
                params.toJson());
    }

    @Override
    public Object decodeResponse(String responseText) throws ApiRequestException {
        return parseBoolean(responseText);
    }

    public Boolean parseBoolean(String json) throws ApiRequestException {
        // Only a "true" body, in any case, is read as success.
        return Boolean.valueOf(json);
    }

}
