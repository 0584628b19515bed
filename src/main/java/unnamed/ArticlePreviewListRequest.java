/*
 * Requests a list of article previews through the inherited list API, decoding each item's JSON
 * string into an Article with GsonHolder's alternative Gson.
 */
package unnamed;

import com.vallenix.android.module.feed.model.Article;

/**
 * <p>
 * 文章预览列表
 */
public class ArticlePreviewListRequest extends ListDataApi<RequestParams.EmptyRequestParams, Article> {

    public ArticlePreviewListRequest(long updateTime, int num) {
        // An updateTime of 0 leaves the updateTime parameter out of the URL.
        super(ArticleUrls.articlePreviewListUrl(updateTime, num), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Article decodeItem(String json) {
        return parseArticle(json);
    }

    public Article parseArticle(String string) {
        return GsonHolder.getAltGson().fromJson(string, Article.class);
    }
}
