/*
 * Supplies weekly report items to a paging base class, using integer offsets as page keys. Keys
 * start at 0, and each next key adds the number of items the last page returned. The request built
 * in loadPage takes no offset or limit. It fetches one list from a URL built with a fixed argument
 * and hands that list to the paging callback.
 */
package com.vallenix.android.uni.feature.weeklyreport.viewmodel;

import com.vallenix.android.paging.BasePagingViewModel;
import com.vallenix.android.uni.feature.weeklyreport.data.WeeklyReportItem;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.ApiRequests;
import unnamed.ErrorAwareSubscriber;
import unnamed.ListCallback;
import unnamed.WeeklyReportApis;

public class WeeklyReportsViewModel
        extends BasePagingViewModel<WeeklyReportItem, Integer> {
    public WeeklyReportsViewModel() {
        super(Integer.MAX_VALUE);
    }

    @Override
    protected void loadPage(Integer offset, int limit, ListCallback<WeeklyReportItem> callback) {
        // An anonymous TypeToken subclass keeps the full generic type List<WeeklyReportItem>,
        // which erasure would otherwise drop, so Gson can deserialize the JSON array into report
        // items.
        Type listType = new TypeToken<List<WeeklyReportItem>>() {
        }.getType();
        ApiRequests
                .<List<WeeklyReportItem>>fromSupplier(() ->
                        ApiRequests.<List<WeeklyReportItem>>requestObjectFlagged(
                                WeeklyReportApis.getWeeklyReportsUrl("xingce"),
                                null, listType, false))
                .subscribe(new ErrorAwareSubscriber<List<WeeklyReportItem>>() {
                    @Override
                    public void onNext(List<WeeklyReportItem> list) {
                        deliverReports(list);
                    }

                    // The subscriber's own onNext handling runs first, then the list goes to the
                    // paging callback; onError keeps the same order.
                    void deliverReports(final List<WeeklyReportItem> reportList) {
                        super.onNext(reportList);
                        callback.onSuccess(reportList);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        callback.onError(t);
                    }
                });
    }

    @Override
    protected Integer computeNextKey(Integer current, List<WeeklyReportItem> items) {
        // For example, a first page with key 0 that returns 15 items gives a next key of 15.
        return current + items.size();
    }

    @Override
    protected Integer getFirstKey() {
        return 0;
    }
}
