/*
 * Pages the user's notifications from the server, optionally limited to unread ones. The base
 * paging class drives the loads: it takes the opening cursor from getFirstKey, calls loadPage with
 * a key and a size, and derives each following key from the page just received through
 * computeNextKey. Results return through the callback by way of a paging observer. The factory
 * carries the unread flag in, because the constructor takes an argument and is package-private.
 */
package com.vallenix.android.moment.homepage.notification;

import android.support.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.paging.BasePagingViewModel;

import java.util.List;

import unnamed.ListCallback;
import unnamed.ListTriple;
import unnamed.HeraUrls;
import unnamed.PagingObserver;
import unnamed.RequestParams;
import unnamed.ApiRequests;
import unnamed.StringUtils2;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

public class NotificationsViewModel extends BasePagingViewModel<Notification, Long> {
    private final boolean unreadOnly;

    NotificationsViewModel(boolean unreadOnly) {
        this.unreadOnly = unreadOnly;
    }

    @Override
    protected void loadPage(Long key, int pageSize, final ListCallback<Notification> callback) {
        ApiRequests.fromSupplier(() -> {
            RequestParams requestParams = new RequestParams();
            requestParams.addParam("num", pageSize);
            if (key != null) {
                requestParams.addParam("score", key.longValue());
            }
            // The flag goes out as 1 or 0 rather than as a boolean.
            requestParams.addParam("unread", unreadOnly ? 1: 0);
            requestParams.addParam("msgType", String.format("[%s]", StringUtils2.join(new int[]{1, 2, 4}, ',')));
            return ApiRequests.requestList(HeraUrls.buildUrl("/notification/list"), requestParams, Notification.class);
        }).subscribe(new PagingObserver(callback));
    }

    @Override
    protected Long computeNextKey(Long lastKey, List<Notification> data) {
        // The last item's score is the cursor for the next page, so scores 900, 850, 800 give 800;
        // an empty or null page gives null.
        return ObjectUtils.isEmpty(data) ? null : data.get(data.size() - 1).getScore();
    }

    @Override
    protected Long getFirstKey() {
        // A null first key leaves the score out of the opening request.
        return null;
    }

    /**
     * Refreshes only when there is no paging data yet or its first list is empty, so a list
     * already shown keeps its contents.
     */
    void refreshIfEmpty() {
        if (getPagingData() == null
                || getPagingData().getValue() == null
                || ObjectUtils.isEmpty(((ListTriple) getPagingData().getValue()).firstList)) {
            refresh();
        }
    }

    public static class NotificationsViewModelFactory implements ViewModelProvider.Factory {
        private final boolean unreadOnly;

        public NotificationsViewModelFactory(boolean unreadOnly) {
            this.unreadOnly = unreadOnly;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new NotificationsViewModel(unreadOnly);
        }
    }
}
