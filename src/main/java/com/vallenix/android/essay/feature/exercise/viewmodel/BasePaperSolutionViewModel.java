/*
 * Holds a lazily loaded PaperSolution: reading the LiveData while it has no value calls the
 * subclass's loadPaperSolution, so a null left by a failed load triggers another load on the next
 * read.
 */
package com.vallenix.android.essay.feature.exercise.viewmodel;

import com.vallenix.android.essay.data.question.PaperSolution;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public abstract class BasePaperSolutionViewModel extends ViewModel {
    protected MutableLiveData<PaperSolution> paperSolutionLiveData = new MutableLiveData<>();

    public MutableLiveData<PaperSolution> getPaperSolutionLiveData() {
        if (this.paperSolutionLiveData.getValue() == null) {
            loadPaperSolution();
        }
        return this.paperSolutionLiveData;
    }

    protected abstract void loadPaperSolution();
}
