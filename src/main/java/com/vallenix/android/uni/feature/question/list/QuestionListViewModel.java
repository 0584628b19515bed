/*
 * Loads question pages for a course prefix over the network. Page keys start at 0 and step up by
 * one; loadPage sends questionType, page and page size, runs the request on an IO scheduler and
 * hands the returned list or error to the callback on the main scheduler.
 */
package com.vallenix.android.uni.feature.question.list;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.paging.BasePagingViewModel;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.ErrorAwareSubscriber;
import unnamed.IoSchedulers;
import unnamed.ListCallback;
import unnamed.MainSchedulers;
import unnamed.QuestionListUrls;
import unnamed.RequestParams;

public class QuestionListViewModel extends BasePagingViewModel<QuestionItem, Integer> {
    int questionType;
    String prefix;

    QuestionListViewModel(String prefix, int questionType) {
        this.prefix = prefix;
        this.questionType = questionType;
    }

    @Override
    protected void loadPage(Integer page, int pageSize, final ListCallback<QuestionItem> callback) {
        final RequestParams params = new RequestParams();
        params.addParam("questionType", questionType);
        params.addParam("toPage", page);
        params.addParam("pageSize", pageSize);

        // Wrapping the call in a supplier lets it run on the IO scheduler chosen below rather than
        // at this point.
        ApiRequests.<Response>fromSupplier(() ->
                ApiRequests.requestObjectFlagged(
                        QuestionListUrls.buildQuestionListUrl(prefix),
                        params,
                        Response.class,
                        false))
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.main())
                .subscribe(new ErrorAwareSubscriber<QuestionListViewModel.Response>() {
                    @Override
                    public void onNext(Response response) {
                        // The superclass handler runs before the callback receives the list, which
                        // is null if the response carried none.
                        super.onNext(response);
                        callback.onSuccess(response.getList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        callback.onError(e);
                    }
                });
    }

    @Override
    protected Integer computeNextKey(Integer currentPage, List<QuestionItem> list) {
        // The next key ignores the list: page 2 yields 3 even when that page came back short or
        // empty.
        return currentPage + 1;
    }

    @Override
    protected Integer getFirstKey() {
        return 0;
    }

    static class Response extends BaseData {
        private List<QuestionItem> list;

        private Response() {}

        public List<QuestionItem> getList() {
            return list;
        }
    }
}
