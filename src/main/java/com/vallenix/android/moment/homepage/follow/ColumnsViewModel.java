/*
 * Pages the columns a given owner is interested in, keyed by score in the same way as the
 * favorites list. The owner id is fixed at construction, so instances come only from the nested
 * factory, which a ViewModelProvider calls when its store has no model for the key yet.
 */
package com.vallenix.android.moment.homepage.follow;

import android.support.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.module.feed.model.Column;
import com.vallenix.android.paging.BasePagingViewModel;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.ArticleUrls;
import unnamed.ListCallback;
import android.arch.lifecycle.ViewModelProvider;
import unnamed.PagingObserver;
import unnamed.RequestParams;
import android.arch.lifecycle.ViewModel;

public class ColumnsViewModel extends BasePagingViewModel<Column, Long> {

    private final int ownerId;

    private ColumnsViewModel(int ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    protected void loadPage(Long score, int pageSize, ListCallback<Column> callback) {
        ApiRequests.fromSupplier(() -> {
            RequestParams params = new RequestParams();
            params.addParam("num", pageSize);
            params.addParam("ownerId", ownerId);
            // Long.MIN_VALUE is sent as no score, the same as null, so both fetch the first page.
            if (score != null && score.longValue() != Long.MIN_VALUE) {
                params.addParam("score", score.longValue());
            }
            return ApiRequests.requestList(ArticleUrls.urlForPath("/column/interest/list"), params, Column.class);
        }).subscribe(new PagingObserver(callback));
    }

    @Override
    protected Long getFirstKey() {
        return null;
    }

    @Override
    protected Long computeNextKey(Long currentScore, List<Column> items) {
        // For example, columns scored 300 and 120 give a next key of 120.
        return ObjectUtils.isNotEmpty(items) ? items.get(items.size() - 1).getScore() : null;
    }

    /**
     * Refreshes only when there is no paging data, no value yet, or an empty first list; otherwise
     * the cached list is kept.
     */
    public void refreshIfEmpty() {
        if (getPagingData() == null || getPagingData().getValue() == null ||
                ObjectUtils.isEmpty(getPagingData().getValue().firstList)) {
            refresh();
        }
    }

    public static class ColumnsViewModelFactory implements ViewModelProvider.Factory {

        private final int ownerId;

        public ColumnsViewModelFactory(int ownerId) {
            this.ownerId = ownerId;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The requested class is not checked; every call builds a ColumnsViewModel with the
            // stored owner id.
            return (T) new ColumnsViewModel(ownerId);
        }
    }
}
