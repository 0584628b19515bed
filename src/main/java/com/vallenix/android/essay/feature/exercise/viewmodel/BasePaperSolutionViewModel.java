package com.vallenix.android.essay.feature.exercise.viewmodel;

import com.vallenix.android.essay.data.question.PaperSolution;

import unnamed.ResultLiveData;
import android.arch.lifecycle.ViewModel;

public abstract class BasePaperSolutionViewModel extends ViewModel {
    protected ResultLiveData<PaperSolution> paperSolutionLiveData = new ResultLiveData<>();

    /**
     * A load starts only while there is no value. A failed load posts null, so the next call
     * retries.
     */
    public ResultLiveData<PaperSolution> getPaperSolutionLiveData() {
        if (this.paperSolutionLiveData.getValue() == null) {
            loadPaperSolution();
        }
        return this.paperSolutionLiveData;
    }

    protected abstract void loadPaperSolution();
}
