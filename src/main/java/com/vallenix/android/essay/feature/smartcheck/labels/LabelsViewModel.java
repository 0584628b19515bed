/*
 * Feeds the paging framework with labels for a single filter. It uses an Integer offset as the
 * page key, starting at 0, and results and errors are passed to the supplied ListCallback.
 */
package com.vallenix.android.essay.feature.smartcheck.labels;

import com.vallenix.android.essay.feature.historyexam.data.Label;
import com.vallenix.android.paging.BasePagingViewModel;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.ErrorAwareSubscriber;
import unnamed.LabelListRequest;
import unnamed.ListCallback;

public class LabelsViewModel extends BasePagingViewModel<Label, Integer> {

    private final String filter;

    public LabelsViewModel(String filter) {
        super(Integer.MAX_VALUE);
        this.filter = filter;
    }

    @Override
    protected void loadPage(Integer offset, int size, ListCallback<Label> callback) {
        // Both offset and size go unused, so every page request fetches the complete label list
        // for the filter.
        ApiRequests.fromSupplier(() -> (List<Label>) new LabelListRequest(filter).syncCall(null))
                .subscribe(new ErrorAwareSubscriber<List<Label>>() {
                    @Override
                    public void onNext(List<Label> labels) {
                        super.onNext(labels);
                        callback.onSuccess(labels);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }

    @Override
    protected Integer computeNextKey(Integer integer, List<Label> labels) {
        // The next key is the current offset plus the number of labels loaded, so an offset of 0
        // with 12 labels leads to 12.
        return integer + labels.size();
    }

    @Override
    protected Integer getFirstKey() {
        return 0;
    }
}
