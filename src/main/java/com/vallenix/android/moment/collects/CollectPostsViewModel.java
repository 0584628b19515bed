/*
 * Pages posts from the "/post/follow/list" endpoint with a score cursor, following the same flow
 * as the article model. The base class's untyped keys are cast to Long for the typed methods. Here
 * null is the "no cursor" key, and each next key is the score of the last post on the previous
 * page.
 */
package com.vallenix.android.moment.collects;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.paging.BasePagingViewModel;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.HeraUrls;
import unnamed.ListCallback;
import unnamed.ListTriple;
import unnamed.PagingObserver;
import unnamed.RequestParams;

public class CollectPostsViewModel extends BasePagingViewModel {

    CollectPostsViewModel() {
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

    protected void loadPage(final Long score, int num, ListCallback<Post> callback) {
        ApiRequests.fromSupplier(() -> {
            RequestParams requestParams = new RequestParams();
            requestParams.addParam("num", num);
            // A null key marks the first page, so only num is sent.
            if (score != null) {
                requestParams.addParam("score", score.longValue());
            }
            return ApiRequests.requestList(HeraUrls.buildUrl("/post/follow/list"),
                    requestParams, Post.class);
        }).subscribe(new PagingObserver(callback));
    }

    protected Long nextScore(Long score, List<Post> result) {
        // If a page ends with a post whose score is 1700, the next request sends score=1700; an
        // empty or null page returns null, so the next request omits score.
        return ObjectUtils.isEmpty(result) ? null : result.get(result.size() - 1).getScore();
    }

    protected Long defaultScore() {
        return null;
    }

    /**
     * True only when the current ListTriple value has a non-empty firstList.
     */
    public boolean hasContent() {
        return getPagingData() != null
                && getPagingData().getValue() != null
                && ObjectUtils.isNotEmpty(((ListTriple) getPagingData().getValue()).firstList);
    }
}
