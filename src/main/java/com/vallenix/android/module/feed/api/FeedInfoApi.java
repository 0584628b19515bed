/*
 * Fetches one article's attributes. The constructor builds the URL from the feed id and sends
 * empty form params. decodeResponse passes the body to parseArticleInfo, which maps it with Gson
 * onto ArticleInfo: comment, favorite and like counts plus favorite and like flags.
 */
package com.vallenix.android.module.feed.api;

import com.vallenix.android.common.data.BaseData;

import unnamed.ApiRequestException;
import unnamed.ArticleUrls;
import unnamed.DataApi;
import unnamed.GsonUtils;
import unnamed.RequestParams;

public class FeedInfoApi extends DataApi<RequestParams.EmptyRequestParams, FeedInfoApi.ArticleInfo> {
    public static class ArticleInfo extends BaseData {
        public String id;
        public String digest;

        public int commentNum;
        public int favoriteNum;
        public int likeNum;

        public boolean favorite;
        public boolean like;
    }

    public FeedInfoApi(String feedId) {
        super(ArticleUrls.articleAttrsUrl(feedId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public ArticleInfo decodeResponse(String responseContent) throws ApiRequestException {
        return parseArticleInfo(responseContent);
    }

    public ArticleInfo parseArticleInfo(String responseContent) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(responseContent, ArticleInfo.class);
    }
}
