/*
 * Loads a paper's solution, by paper id or else by question id, and posts it to the inherited
 * LiveData. The factory and constructor only store the two ids. loadPaperSolution runs on the
 * first read while no value is cached: it picks the request, runs its blocking call on the IO
 * scheduler and posts the result. It posts null when neither id is positive or the request fails.
 */
package com.vallenix.android.essay.feature.exercise.viewmodel;

import android.support.annotation.NonNull;

import com.vallenix.android.essay.data.question.PaperSolution;

import unnamed.ApiCallException;
import unnamed.ApiRequests;
import unnamed.CancelException;
import io.reactivex.Observable;
import unnamed.ErrorAwareSubscriber;
import unnamed.IoSchedulers;
import unnamed.MainSchedulers;
import android.arch.lifecycle.ViewModelProvider;
import unnamed.PaperSolutionByIdRequest;
import unnamed.PaperSolutionRequest;
import android.arch.lifecycle.ViewModel;

public class PaperSolutionViewModel extends BasePaperSolutionViewModel {
    private long paperId;
    private long questionId;

    public static class PaperSolutionViewModelFactory implements ViewModelProvider.Factory {
        private final long paperId;
        private final long questionId;

        public PaperSolutionViewModelFactory(long paperId, long questionId) {
            this.paperId = paperId;
            this.questionId = questionId;
        }

        @Override
        @NonNull
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored; every call returns a new PaperSolutionViewModel for the
            // stored ids.
            return (T) new PaperSolutionViewModel(this.paperId, this.questionId);
        }
    }

    public PaperSolutionViewModel(long paperId, long questionId) {
        this.paperId = paperId;
        this.questionId = questionId;
    }

    @Override
    protected void loadPaperSolution() {
        Observable<PaperSolution> observable = null;
        // paperId takes precedence: with paperId 8 and questionId 21, the paper request is sent
        // and questionId goes unused.
        if (this.paperId > 0) {
            observable = ApiRequests.fromSupplier(() -> fetchPaperSolutionById());
        } else if (this.questionId > 0) {
            observable = ApiRequests.fromSupplier(() -> fetchPaperSolutionByQuestion());
        }
        if (observable != null) {
            observable.subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread()).subscribe(new ErrorAwareSubscriber() {
                @Override
                public void onNext(Object data) {
                    handleSolution((PaperSolution) data);
                }

                public void handleSolution(PaperSolution paperSolution) {
                    PaperSolutionViewModel.this.paperSolutionLiveData.postValue(paperSolution);
                }

                @Override
                public void onError(Throwable e) {
                    // A null value makes the next getPaperSolutionLiveData call load again.
                    PaperSolutionViewModel.this.paperSolutionLiveData.postValue(null);
                }
            });
        } else {
            // When both ids are zero or negative, null is posted without sending any request.
            this.paperSolutionLiveData.postValue(null);
        }
    }

    /**
     * Each fetch blocks until its request returns and then casts the result, so it must stay off
     * the main thread, which the IO scheduler above ensures.
     */
    private PaperSolution fetchPaperSolutionById() throws ApiCallException, CancelException {
        return (PaperSolution) new PaperSolutionByIdRequest(this.paperId).syncCall(null);
    }

    private PaperSolution fetchPaperSolutionByQuestion() throws ApiCallException, CancelException {
        return (PaperSolution) new PaperSolutionRequest(this.questionId).syncCall(null);
    }
}
