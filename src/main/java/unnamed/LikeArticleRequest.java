/*
 * Posts an empty form to the article like URL for a source id and decodes the response into a
 * Boolean.
 */
package unnamed;

/**
 * <p>
 * 点赞文章
 */
public class LikeArticleRequest extends FormPostApi {

    public LikeArticleRequest(String sourceId) {
        super(ArticleUrls.articleLikeUrl(sourceId), RequestParams.EMPTY_FORM_INSTANCE);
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
