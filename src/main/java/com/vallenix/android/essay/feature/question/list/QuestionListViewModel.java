/*
 * Paging data source for one category's questions. The PagingView drives it through getFirstKey,
 * loadPage and computeNextKey. Each page is fetched on the IO scheduler and delivered to the
 * ListCallback on the main thread. Keys are page numbers starting at 0.
 */
package com.vallenix.android.essay.feature.question.list;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.essay.feature.home.EssayCategory;
import com.vallenix.android.paging.BasePagingViewModel;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.ApiUrls;
import unnamed.ErrorAwareSubscriber;
import unnamed.IoSchedulers;
import unnamed.ListCallback;
import unnamed.MainSchedulers;
import unnamed.RequestParams;

public class QuestionListViewModel extends BasePagingViewModel<EssayQuestion, Integer> {

    private final EssayCategory category;

    QuestionListViewModel(EssayCategory category) {
        this.category = category;
    }

    @Override
    protected void loadPage(Integer prev, int count, ListCallback<EssayQuestion> callback) {
        RequestParams reqParams = new RequestParams();
        reqParams.addParam("questionType", category.getType());
        reqParams.addParam("toPage", prev.intValue());
        reqParams.addParam("pageSize", count);
        // The blocking request runs inside the supplier, so it only executes on the IO scheduler
        // set by subscribeOn.
        ApiRequests.<Response>fromSupplier(() -> {
            return (Response) ApiRequests.requestObjectFlagged(ApiUrls.getQuestionListUrl(), reqParams, Response.class, false);
        })
        .subscribeOn(IoSchedulers.io())
        .observeOn(MainSchedulers.mainThread())
        .subscribe(new ErrorAwareSubscriber<Response>() {
            @Override
            public void onNext(Response response) {
                // The base subscriber sees each event before the callback is told, on the main
                // thread.
                super.onNext(response);
                callback.onSuccess(response.getList());
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                callback.onError(t);
            }
        });

    }

    @Override
    protected Integer computeNextKey(Integer curKey, List<EssayQuestion> fetched) {
        return nextPageIndex(curKey, fetched);
    }

    @Override
    protected Integer getFirstKey() {
        return firstPageIndex();
    }

    /**
     * Ignores the fetched list: the key always advances by one, so 0 becomes 1 and 1 becomes 2.
     */
    protected Integer nextPageIndex(Integer curKey, List<EssayQuestion> fetched) {
        return curKey + 1;
    }

    /**
     * Protected hook, together with nextPageIndex, so a subclass can change the numbering without
     * touching loadPage.
     */
    protected Integer firstPageIndex() {
        return 0;
    }

    /**
     * Server payload for one page; only its list is passed on to the paging callback.
     */
    static class Response extends BaseData {
        private List<EssayQuestion> list;

        private Response() {
        }

        public List<EssayQuestion> getList() {
            return list;
        }
    }
}
