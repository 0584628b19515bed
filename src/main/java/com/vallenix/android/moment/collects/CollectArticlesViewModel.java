/*
 * Pages articles from the "/column/interest/article/list" endpoint with a score cursor. The base
 * paging model calls getFirstKey, loadPage and computeNextKey with untyped keys, and these are
 * cast to Long and passed to the typed overloads. Long.MIN_VALUE serves as the "no cursor" key,
 * and each later key is the score of the last article on the page before.
 */
package com.vallenix.android.moment.collects;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.paging.BasePagingViewModel;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.HeraUrls;
import unnamed.ListCallback;
import unnamed.ListTriple;
import unnamed.PagingObserver;
import unnamed.RequestParams;

public class CollectArticlesViewModel extends BasePagingViewModel {

    CollectArticlesViewModel() {
    }

    @Override
    protected Object computeNextKey(Object key, List result) {
        return nextScore((Long) key, result);
    }

    @Override
    protected void loadPage(Object key, int num, ListCallback callback) {
        loadPage((Long) key, num, callback);
    }

    @Override
    protected Object getFirstKey() {
        return defaultScore();
    }

    protected void loadPage(Long score, int num, ListCallback<Article> callback) {
        ApiRequests.fromSupplier(() -> {
            RequestParams requestParams = new RequestParams();
            requestParams.addParam("num", num);
            // The first key is Long.MIN_VALUE, so the first request carries only num; later
            // requests also send the cursor score.
            if (score != Long.MIN_VALUE) {
                requestParams.addParam("score", score.longValue());
            }
            return ApiRequests.requestList(HeraUrls.buildUrl("/column/interest/article/list"),
                    requestParams, Article.class);
        }).subscribe(new PagingObserver(callback));
    }

    protected Long nextScore(Long score, List<Article> result) {
        // If a page ends with an article whose score is 1700, the next request sends score=1700;
        // an empty or null page gives Long.MIN_VALUE, so the next request omits score again.
        return ObjectUtils.isNotEmpty(result) ? result.get(result.size() - 1).getScore() : Long.MIN_VALUE;
    }

    protected Long defaultScore() {
        return Long.MIN_VALUE;
    }

    /**
     * True only when paging data exists, holds a value, and that ListTriple's firstList has at
     * least one item.
     */
    public boolean hasContent() {
        return getPagingData() != null
                && getPagingData().getValue() != null
                && ObjectUtils.isNotEmpty(((ListTriple) getPagingData().getValue()).firstList);
    }
}
