/*
 * Fetches a column's article list through the inherited list API and hands the updater callback to
 * the parent with the URL and params. sourceId, num and an optional score are sent as request
 * parameters, and JsonUtils decodes each item into an Article.
 */
package unnamed;

import com.vallenix.android.module.feed.model.Article;

import java.util.List;

/**
 * <p>
 * 专栏列表
 */
public class ColumnArticleListRequest extends ListDataApi {
    public ColumnArticleListRequest(int sourceId, int num, long score, ErrorCodeCallback<List<Article>> updater) {
        super(ArticleUrls.urlForPath("/column/article/list"), ColumnArticleListRequest.buildParams(sourceId, num, score), updater);
    }

    @Override
    public Object decodeItem(String json) {
        return parseArticle(json);
    }

    public Article parseArticle(String string) {
        return JsonUtils.fromJson(string, Article.class);
    }

    private static RequestParams buildParams(int sourceId, int num, long score) {
        RequestParams params = new RequestParams();
        params.addParam("sourceId", sourceId);
        params.addParam("num", num);
        // Long.MIN_VALUE marks an absent score and leaves it out; any other value, including 0, is
        // sent.
        if (score != Long.MIN_VALUE) {
            params.addParam("score", score);
        }
        return params;
    }
}
