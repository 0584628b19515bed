/*
 * Pages the favorites list from the server, using each item's score as the cursor. loadPage sends
 * the page size and, after the first page, the last seen score. computeNextKey derives that score
 * from the page just loaded.
 */
package com.vallenix.android.moment.homepage.favorite;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.paging.BasePagingViewModel;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.HeraUrls;
import unnamed.ListCallback;
import unnamed.PagingObserver;
import unnamed.RequestParams;

public class FavoritesViewModel extends BasePagingViewModel<Favorite, Long> {

    @Override
    protected void loadPage(Long score, int pageSize, ListCallback<Favorite> callback) {
        ApiRequests.fromSupplier(() -> {
            RequestParams params = new RequestParams();
            params.addParam("num", pageSize);
            // A null key, as returned by getFirstKey, requests the first page without a score
            // parameter.
            if (score != null) {
                params.addParam("score", score.longValue());
            }
            return ApiRequests.requestList(HeraUrls.buildUrl("/explore/favorite/list"), params, Favorite.class);
        }).subscribe(new PagingObserver(callback));
    }

    @Override
    protected Long getFirstKey() {
        return null;
    }

    @Override
    protected Long computeNextKey(Long currentScore, List<Favorite> items) {
        // The next key is the last item's score, so scores 90, 75, 60 give 60; an empty or null
        // page gives null.
        return ObjectUtils.isEmpty(items) ? null : items.get(items.size() - 1).getScore();
    }

    public void refreshIfEmpty() {
        if (getPagingData() == null || getPagingData().getValue() == null ||
                ObjectUtils.isEmpty(getPagingData().getValue().firstList)) {
            refresh();
        }
    }
}
