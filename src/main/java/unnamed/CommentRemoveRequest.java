/*
 * Posts an empty form to the comment remove URL for one comment id and turns the response text
 * into a Boolean.
 */
package unnamed;

/**
 * <p>
 * 删除评论
 */
public class CommentRemoveRequest extends FormPostApi<RequestParams.EmptyRequestParams, Boolean> {

    public CommentRemoveRequest(long commentId) {
        super(ArticleUrls.commentRemoveUrl(commentId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Boolean decodeResponse(String responseText) throws ApiRequestException {
        return parseBoolean(responseText);
    }

    public Boolean parseBoolean(String json) throws ApiRequestException {
        // Boolean.valueOf gives true only for "true", ignoring case; any other text, including
        // null, gives false.
        return Boolean.valueOf(json);
    }

}
