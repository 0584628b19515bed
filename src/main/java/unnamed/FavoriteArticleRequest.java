/*
 * Posts an empty form to the article favorite URL for a source id and decodes the response into a
 * Boolean.
 */
package unnamed;

/**
 * <p>
 * 收藏 artile
 */
public class FavoriteArticleRequest extends FormPostApi {

    public FavoriteArticleRequest(String sourceId) {
        super(ArticleUrls.articleFavoriteUrl(sourceId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Object decodeResponse(String responseText) throws ApiRequestException {
        return parseBoolean(responseText);
    }

    public Boolean parseBoolean(String json) throws ApiRequestException {
        // True only when the text reads "true", ignoring case.
        return Boolean.valueOf(json);
    }

}
