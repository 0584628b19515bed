/*
 * Loads smart-check papers page by page for one label and one filter string. The paging base class
 * asks loadPage for each key, starting at getFirstKey and moving on with computeNextKey. loadPage
 * picks one of two request builders by the label id, subscribes to it, and hands the list or the
 * error to the paging callback. Both builders unwrap the list from a
 * SmartCheckPapersApi.ApiResult.
 */
package com.vallenix.android.essay.feature.smartcheck.paperlist;

import android.text.TextUtils;

import com.vallenix.android.essay.feature.historyexam.data.Label;
import com.vallenix.android.essay.feature.smartcheck.api.SmartCheckPapersApi;
import com.vallenix.android.essay.feature.smartcheck.data.SmartCheckPaper;
import com.vallenix.android.paging.BasePagingViewModel;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.ApiUrls;
import io.reactivex.Observable;
import unnamed.ErrorAwareSubscriber;
import unnamed.ListCallback;
import unnamed.RequestParams;

public class PapersViewModel extends BasePagingViewModel<SmartCheckPaper, Integer> {
    private final Label label;
    private final String filter;

    PapersViewModel(Label label,String filter) {
        // A page size of 15 goes to the base class, which passes it back as pageSize in loadPage.
        super(15);
        this.label = label;
        this.filter = filter;
    }

    /**
     * A label id of -1 uses the recommend-papers URL with no labelId; any other id queries the
     * papers URL for that label.
     */
    @Override
    protected void loadPage(Integer toPage, int pageSize, final ListCallback<SmartCheckPaper> callback) {
        (label.getId() == -1 ? fetchAllPapers(toPage, pageSize) : fetchLabelPapers(toPage, pageSize)).subscribe(new ErrorAwareSubscriber<List<SmartCheckPaper>>() {
            @Override
            public void onNext(List<SmartCheckPaper> data) {
                // The base subscriber handles the data first, and then the data is passed on, so
                // the paging callback sees it after that handling.
                super.onNext(data);
                callback.onSuccess(data);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                callback.onError(error);
            }
        });
    }

    /**
     * The key grows by one per page no matter how many items came back, so with a first key of 0
     * the pages asked for are 0, 1, 2 and so on; whether a short or empty page stops loading is up
     * to the base class.
     */
    @Override
    protected Integer computeNextKey(Integer toPage, List<SmartCheckPaper> items) {
        return toPage + 1;
    }

    @Override
    protected Integer getFirstKey() {
        return 0;
    }

    /**
     * The params are built when this method is called, outside the supplier, and filter is always
     * sent, even when it is null or empty.
     */
    private Observable<List<SmartCheckPaper>> fetchLabelPapers(final Integer toPage, final int pageSize) {
        final RequestParams params = new RequestParams();
        params.addParam("labelId", label.getId());
        params.addParam("toPage", toPage);
        params.addParam("pageSize", pageSize);
        params.addParam("filter", filter);
        return ApiRequests.fromSupplier(() -> ApiRequests.<SmartCheckPapersApi.ApiResult>requestObjectFlagged(ApiUrls.getPapersUrl(), params, SmartCheckPapersApi.ApiResult.class, false).getList());
    }

    /**
     * The params are built inside the supplier, and filter is added only when TextUtils.isEmpty is
     * false, meaning it is neither null nor "".
     */
    private Observable<List<SmartCheckPaper>> fetchAllPapers(final Integer toPage, final int pageSize) {
        return ApiRequests.fromSupplier(()->{
            RequestParams params = new RequestParams();
            params.addParam("toPage", toPage);
            params.addParam("pageSize", pageSize);
            if (!TextUtils.isEmpty(filter)) {
                params.addParam("filter", filter);
            }
            return ApiRequests.<SmartCheckPapersApi.ApiResult>requestObjectFlagged( ApiUrls.getRecommendPapersUrl(), params, SmartCheckPapersApi.ApiResult.class, false).getList();
        });
    }
}
