/*
 * Searches articles by key through the inherited list API, decoding each item's JSON into an
 * Article with GsonHolder's alternative Gson.
 */
package unnamed;

import com.vallenix.android.module.feed.model.Article;

public class ArticleSearchRequest extends ListDataApi<RequestParams.EmptyRequestParams, Article> {
    public ArticleSearchRequest(String searchKey) {
        // ArticleUrls URL-encodes the key before placing it in the query.
        super(ArticleUrls.articleSearchUrl(searchKey), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Article decodeItem(String json) {
        return parseArticle(json);
    }

    public Article parseArticle(String string) {
        return GsonHolder.getAltGson().fromJson(string, Article.class);
    }
}
