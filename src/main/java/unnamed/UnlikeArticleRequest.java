/*
 * Posts an empty form to the article unlike URL for a source id and decodes the response into a
 * Boolean.
 */
package unnamed;

/**
 * <p>
 * 取消点赞文章
 */
public class UnlikeArticleRequest extends FormPostApi {

    public UnlikeArticleRequest(String sourceId) {
        super(ArticleUrls.articleUnlikeUrl(sourceId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Object decodeResponse(String responseText) throws ApiRequestException {
        return parseBoolean(responseText);
    }

    public Boolean parseBoolean(String json) throws ApiRequestException {
        // True only for the text "true", ignoring case.
        return Boolean.valueOf(json);
    }

}
