/*
 * Posts an empty form to the article unfavorite URL for a source id and decodes the response into
 * a Boolean.
 */
package unnamed;

/**
 * <p>
 * 取消收藏 artile
 */
public class UnfavoriteArticleRequest extends FormPostApi {

    public UnfavoriteArticleRequest(String sourceId) {
        super(ArticleUrls.articleUnfavoriteUrl(sourceId), RequestParams.EMPTY_FORM_INSTANCE);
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
