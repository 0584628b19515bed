/*
 * Posts an empty form to the comment like URL for one comment id and turns the response into a
 * Boolean.
 */
package unnamed;

/**
 * <p>
 * 点赞comment
 */
public class LikeCommentRequest extends FormPostApi<RequestParams.EmptyRequestParams, Boolean> {

    public LikeCommentRequest(long commentId) {
        super(ArticleUrls.commentLikeUrl(commentId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Boolean decodeResponse(String responseText) throws ApiRequestException {
        return parseBoolean(responseText);
    }

    public Boolean parseBoolean(String json) throws ApiRequestException {
        // Boolean.valueOf gives true only for "true", ignoring case.
        return Boolean.valueOf(json);
    }

}
