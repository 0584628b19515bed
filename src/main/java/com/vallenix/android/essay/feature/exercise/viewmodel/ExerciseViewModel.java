/*
 * Loads an exercise for one of several entry points and supplies the concrete requests
 * BaseExerciseViewModel uses to upload answers and submit. The factory and constructor only store
 * the ids and the source. loadExercise picks one fetch by a fixed order of checks and runs it on
 * the IO scheduler. It then records the returned exercise's id and posts the exercise, or posts
 * null when no branch applies or the fetch fails.
 */
package com.vallenix.android.essay.feature.exercise.viewmodel;

import android.support.annotation.NonNull;

import com.vallenix.android.essay.data.question.Exercise;
import com.vallenix.android.essay.data.question.UserAnswer;

import unnamed.ApiCallException;
import unnamed.ApiRequests;
import unnamed.CancelException;
import io.reactivex.Observable;
import unnamed.ErrorAwareSubscriber;
import unnamed.ExerciseBySearchRequest;
import unnamed.ExerciseByIdRequest;
import unnamed.ExerciseByPaperRequest;
import unnamed.ExerciseStatusRequest;
import unnamed.FormApi;
import unnamed.HttpStatusException;
import unnamed.IoSchedulers;
import unnamed.MainSchedulers;
import android.arch.lifecycle.ViewModelProvider;
import unnamed.SubmitAnswersRequest;
import android.arch.lifecycle.ViewModel;

public class ExerciseViewModel extends BaseExerciseViewModel {
    private long paperId;
    private long questionId;
    private long questionSetId;
    private int questionSetType;
    private String source;

    public static class ExerciseViewModelFactory implements ViewModelProvider.Factory {
        private final long exerciseId;
        private final long paperId;
        private final long questionId;
        private final long questionSetId;
        private final int questionSetType;
        private final String source;

        public ExerciseViewModelFactory(long paperId, long exerciseId, long questionSetId, int questionSetType, long questionId, String source) {
            this.paperId = paperId;
            this.exerciseId = exerciseId;
            this.questionSetId = questionSetId;
            this.questionSetType = questionSetType;
            this.questionId = questionId;
            this.source = source;
        }

        @Override
        @NonNull
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored; every call builds a new ExerciseViewModel from the stored
            // arguments, passed in the constructor's parameter order.
            return (T) new ExerciseViewModel(this.paperId, this.exerciseId, this.questionSetId, this.questionSetType, this.questionId, this.source);
        }
    }

    public ExerciseViewModel(long paperId, long exerciseId, long questionSetId, int questionSetType, long questionId, String source) {
        this.paperId = paperId;
        this.exerciseId = exerciseId;
        this.questionSetId = questionSetId;
        this.questionSetType = questionSetType;
        this.questionId = questionId;
        this.source = source;
    }

    @Override
    protected void loadExercise() {
        Observable<Exercise> observable = null;
        // The first matching check wins, so a positive exerciseId overrides every source and id.
        if (this.exerciseId > 0) {
            observable = ApiRequests.fromSupplier(() -> fetchByExerciseId());
        } else if (this.source.equals("search_single") || this.source.equals("search_paper")) {
            observable = ApiRequests.fromSupplier(() -> fetchByPaperOrQuestion());
        } else if (this.source.equals("mini.jam")) {
            observable = ApiRequests.fromSupplier(() -> fetchByQuestionSetId());
        } else if (this.paperId > 0) {
            observable = ApiRequests.fromSupplier(() -> fetchByPaperId());
        } else if (this.questionSetId > 0 && this.questionSetType > 0) {
            observable = ApiRequests.fromSupplier(() -> fetchByQuestionSetId());
        }
        if (observable != null) {
            observable.subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread()).subscribe(new ErrorAwareSubscriber() {
                @Override
                public void onNext(Object data) {
                    handleExercise((Exercise) data);
                }

                public void handleExercise(Exercise exercise) {
                    // Storing the server's id means submitExercise, which reads this field,
                    // targets this exercise even when it was found by paper, set or search.
                    ExerciseViewModel.this.exerciseId = exercise.getId();
                    ExerciseViewModel.this.exerciseLiveData.postValue(exercise);
                }

                @Override
                public void onError(Throwable e) {
                    // Posting null on failure lets the next getExerciseLiveData call retry the
                    // load.
                    ExerciseViewModel.this.exerciseLiveData.postValue(null);
                }
            });
        } else {
            this.exerciseLiveData.postValue(null);
        }
    }

    private Exercise fetchByExerciseId() throws ApiCallException, CancelException {
        return (Exercise) new ExerciseByIdRequest(this.exerciseId).syncCall(null);
    }

    private Exercise fetchByPaperId() throws ApiCallException, CancelException {
        return (Exercise) new ExerciseByPaperRequest(this.paperId).syncCall(null);
    }

    private Exercise fetchByQuestionSetId() throws ApiCallException, CancelException {
        return (Exercise) new ExerciseByPaperRequest(this.questionSetId, this.questionSetType).syncCall(null);
    }

    /**
     * A positive paperId is searched by paper; otherwise the search uses questionId, whatever its
     * value. Example: paperId 12 sends ("paperId", 12), while paperId 0 with questionId 34 sends
     * ("questionId", 34).
     */
    private Exercise fetchByPaperOrQuestion() throws ApiCallException, CancelException {
        if (this.paperId > 0) {
            return (Exercise) new ExerciseBySearchRequest("paperId", this.paperId).syncCall(null);
        }
        return (Exercise) new ExerciseBySearchRequest("questionId", this.questionId).syncCall(null);
    }

    @Override
    protected FormApi createAnswerTask(long exerciseId, UserAnswer[] userAnswer) {
        return new SubmitAnswersRequest(exerciseId, userAnswer) {
            @Override
            protected boolean onHttpStatusException(HttpStatusException e) {
                return true;
            }
        };
    }

    @Override
    protected FormApi createSubmitTask(long exerciseId) {
        return new ExerciseStatusRequest(exerciseId) {
            @Override
            protected boolean onHttpStatusException(HttpStatusException e) {
                return true;
            }
        };
    }
}
