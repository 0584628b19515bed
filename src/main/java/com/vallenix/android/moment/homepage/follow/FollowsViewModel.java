/*
 * Loads a user's follow list or fan list page by page for the paging base class, which calls
 * loadPage with a key and gets results back through the callback. The key is the score of the last
 * item already loaded, and each later request sends it as "score". The first page sends no score.
 * The nested factory carries the owner id and mode into each new view model.
 */
package com.vallenix.android.moment.homepage.follow;

import android.support.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.paging.BasePagingViewModel;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.HeraUrls;
import unnamed.ListCallback;
import unnamed.PagingObserver;
import unnamed.RequestParams;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

public class FollowsViewModel extends BasePagingViewModel<FollowItem, Long> {

    private final int ownerId;
    private final boolean followMode;

    FollowsViewModel(int ownerId, boolean followMode) {
        this.ownerId = ownerId;
        this.followMode = followMode;
    }

    @Override
    protected void loadPage(Long key, final int limit, final ListCallback<FollowItem> callback) {
        ApiRequests.fromSupplier(() -> {
            RequestParams params = new RequestParams();
            params.addParam("num", limit);
            params.addParam("ownerId", ownerId);
            if (key != null) {
                params.addParam("score", key.longValue());
            }
            // followMode picks the endpoint: true fetches the follow list and false fetches the
            // fan list.
            String url = HeraUrls.buildUrl(followMode ? "/user/follow/list" : "/user/fan/list");
            return ApiRequests.requestList(url, params, FollowItem.class);
        }).subscribe(new PagingObserver<>(callback));
    }

    @Override
    protected Long computeNextKey(Long pageKey, List<FollowItem> list) {
        // Example: a page whose items have scores 90, 80 and 70 gives 70 as the next key. An empty
        // or null page gives null.
        if (ObjectUtils.isNotEmpty(list)) {
            return list.get(list.size() - 1).getScore();
        }
        return null;
    }

    @Override
    protected Long getFirstKey() {
        return null;
    }

    void refreshIfEmpty() {
        // Refreshes only when nothing has been loaded yet, so coming back to the screen keeps an
        // existing list.
        if (getPagingData() == null
                || getPagingData().getValue() == null
                || ObjectUtils.isEmpty(getPagingData().getValue().firstList)) {
            refresh();
        }
    }

    public static class Factory implements ViewModelProvider.Factory {

        private final int ownerId;
        private final boolean followMode;

        public Factory(int ownerId, boolean followMode) {
            this.ownerId = ownerId;
            this.followMode = followMode;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Returns a FollowsViewModel whatever class is requested.
            return (T) new FollowsViewModel(ownerId, followMode);
        }
    }
}
