/*
 * Requests one page of comments for a target through the inherited list API. Each item's JSON
 * string is decoded into an ArticleComment with the shared Gson.
 */
package unnamed;

import com.vallenix.android.module.feed.model.ArticleComment;
import com.google.gson.Gson;

/**
 * <p>
 * 文章评论列表
 */
public class ArticleCommentListRequest extends ListDataApi<RequestParams.EmptyRequestParams, ArticleComment> {
    public ArticleCommentListRequest(String targetId, int targetType, long score) {
        // The page size is fixed at 20, and score is passed unchanged into the comment list query.
        super(ArticleUrls.commentListUrl(targetId, targetType, 20, score), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public ArticleComment decodeItem(String json) {
        return parseComment(json);
    }

    public ArticleComment parseComment(String string) {
        Gson gson = GsonUtils.getGson();
        return gson.fromJson(string, ArticleComment.class);
    }
}
