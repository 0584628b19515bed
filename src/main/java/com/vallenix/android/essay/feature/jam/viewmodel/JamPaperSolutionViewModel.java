/*
 * Loads the solution for a jam paper and keeps the running-jam state and jam details fetched along
 * the way, which the screen reads through the getters. loadPaperSolution runs fetchPaperSolution
 * on an IO scheduler and posts the result to paperSolutionLiveData on the main scheduler. The
 * fetch is a chain of three calls in which both later calls need a version from the running jams.
 * A missing step or any exception yields null.
 */
package com.vallenix.android.essay.feature.jam.viewmodel;

import android.support.annotation.NonNull;

import com.vallenix.android.essay.data.question.PaperSolution;
import com.vallenix.android.essay.feature.exercise.viewmodel.BasePaperSolutionViewModel;
import com.vallenix.android.essay.feature.jam.data.Jam;
import com.vallenix.android.essay.feature.jam.data.RunningJams;

import unnamed.GetJamApi;
import unnamed.GetJamSolutionApi;
import unnamed.RunningJamsManager;
import unnamed.ErrorAwareSubscriber;
import unnamed.ApiRequests;
import unnamed.IoSchedulers;
import unnamed.MainSchedulers;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

public class JamPaperSolutionViewModel extends BasePaperSolutionViewModel {
    /**
     * Passed as the id to both GetJamApi and GetJamSolutionApi.
     */
    private long paperId;

    /** 正在考的模考. */
    private RunningJams runningJams;
    /** 模考试卷的信息. */
    private Jam jam;

    public JamPaperSolutionViewModel(long paperId) {
        this.paperId = paperId;
    }

    /**
     * Null until fetchPaperSolution stores a jam; it stays set even if the later solution call
     * then fails.
     */
    public Jam getJam() {
        return jam;
    }

    /**
     * Written on the IO thread during the fetch; null when no running jams were found.
     */
    public RunningJams getRunningJams() {
        return runningJams;
    }

    @Override
    protected void loadPaperSolution() {
        ApiRequests.fromSupplier(this::fetchPaperSolution)
                .subscribeOn(IoSchedulers.get())
                .observeOn(MainSchedulers.get())
                .subscribe(new ErrorAwareSubscriber<PaperSolution>() {
                    @Override
                    public void onNext(PaperSolution paperSolution) {
                        postPaperSolution(paperSolution);
                    }

                    public void postPaperSolution(PaperSolution paperSolution) {
                        paperSolutionLiveData.postValue(paperSolution);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors post null, the same value fetchPaperSolution returns for a
                        // missing step, so observers see a single failure value.
                        paperSolutionLiveData.postValue(null);
                    }
                });
    }

    private PaperSolution fetchPaperSolution() {
        try {
            // The running jams supply the versions for both later calls, so they are fetched
            // first, and a null here stops the chain.
            runningJams = RunningJamsManager.getInstance().getRunningJams(null);
            if (runningJams == null) {
                return null;
            }

            // jam is stored in the field before the solution is fetched, so getJam reflects this
            // step even when the next one fails.
            jam = new GetJamApi(paperId, runningJams.getJamVersion()).syncCall(null);
            if (jam == null) {
                return null;
            }

            // The solution is requested with the data version, while the jam was requested with
            // the jam version.
            return new GetJamSolutionApi(paperId, runningJams.getDataVersion()).syncCall(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final long paperId;

        public Factory(long paperId) {
            this.paperId = paperId;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always returns this type through an unchecked cast.
            return (T) new JamPaperSolutionViewModel(paperId);
        }
    }
}
