/*
 * Loads question search results page by page for the paging base class, keyed by an integer offset
 * into the result list. loadPage forwards to fetchPage, which sends the stored keyword with the
 * offset and length to the question search URL. The returned items go to the paging callback, and
 * the total hit count is published through totalCountData. setKeyword replaces the keyword and
 * calls refresh, so loads started after it use the new term.
 */
package com.vallenix.android.essay.feature.search;

import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.paging.BasePagingViewModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.RequestParams;
import unnamed.ErrorAwareSubscriber;
import unnamed.ApiRequests;
import unnamed.ListCallback;
import unnamed.MainSchedulers;
import unnamed.IoSchedulers;
import android.arch.lifecycle.MutableLiveData;

public class SearchQuestionListViewModel extends BasePagingViewModel<SearchQuestionItem, Integer> {

    private String keyword;

    protected MutableLiveData<Integer> totalCountData = new MutableLiveData<>();

    public MutableLiveData<Integer> getTotalCountData() {
        return totalCountData;
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    protected void fetchPage(Integer offset, int length, ListCallback<SearchQuestionItem> callback) {
        // With no keyword yet, including the first refresh before any search, the page completes
        // at once as empty and no request is sent. totalCountData is left untouched, so the header
        // keeps its previous text.
        if (StringUtils.isEmpty(keyword)) {
            callback.onSuccess(new ArrayList<>());
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("q", keyword);
        requestParams.addParam("courseId", 2);
        // offset comes from getFirstKey for the first page and from computeNextKey after that;
        // courseId is fixed at 2 in this request.
        requestParams.addParam("offset", offset);
        requestParams.addParam("length", length);
        ApiRequests.fromSupplier(
                () -> ApiRequests.requestObjectFlagged(
                        ApiUrls.getShenlunSearchQuestionUrl(),
                        requestParams,
                        Response.class,
                        false)
        ).subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new ErrorAwareSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((Response) o);
                    }

                    public void handleResponse(Response response) {
                        super.onNext(response);
                        // Items reach the paging callback before the total is posted; postValue
                        // delivers the count to observers later on the main thread, so the header
                        // updates after the list has the page.
                        callback.onSuccess(response.getMessage().getItems());
                        totalCountData.postValue(response.getMessage().getTotalCount());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Passes the failure on to the paging callback, which otherwise gets no
                        // result for this page.
                        callback.onError(e);
                    }
                });
    }

    public void setKeyword(String query) {
        keyword = query;
        refresh();
    }

    /**
     * The class is handed to requestObjectFlagged as Response.class rather than built here; the
     * private constructor prevents other classes from creating it with new.
     */
    static class Response extends BaseData {
        private boolean success;
        private Message message;

        private Response() {}

        public Message getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return success;
        }

        class Message extends BaseData {
            private int totalCount;
            private int itemSize;
            private int offset;
            private List<SearchQuestionItem> items;

            public int getItemSize() {
                return itemSize;
            }

            public List<SearchQuestionItem> getItems() {
                return items;
            }

            public int getOffset() {
                return offset;
            }

            public int getTotalCount() {
                return totalCount;
            }
        }
    }

    @Override
    protected Integer computeNextKey(Integer offset, List<SearchQuestionItem> loadedList) {
        // The next offset is the current one plus the number of items just loaded: 0 with 20 items
        // gives 20, then 40. An empty page returns the same offset.
        return offset + loadedList.size();
    }

    protected Integer defaultOffset() {
        return 0;
    }

    @Override
    protected Integer getFirstKey() {
        return defaultOffset();
    }

    @Override
    protected void loadPage(Integer integer, int length, ListCallback<SearchQuestionItem> callback) {
        fetchPage(integer, length, callback);
    }
}
