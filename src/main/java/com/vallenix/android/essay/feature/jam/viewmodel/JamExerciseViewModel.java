/*
 * Loads and submits a jam exercise on top of BaseExerciseViewModel, using the jam id as the
 * exercise id. loadExercise runs fetchExercise on an IO scheduler and posts the result to
 * exerciseLiveData on the main scheduler, posting null on error. fetchExercise builds an Exercise
 * that carries only the id and the user's saved answers. Saving answers and submitting go through
 * jam-specific API tasks handed back to the base class. Factory builds the model for a fixed jam
 * id.
 */
package com.vallenix.android.essay.feature.jam.viewmodel;

import android.support.annotation.NonNull;

import com.vallenix.android.essay.data.question.Exercise;
import com.vallenix.android.essay.data.question.UserAnswer;
import com.vallenix.android.essay.feature.exercise.viewmodel.BaseExerciseViewModel;

import java.util.HashMap;
import java.util.List;

import unnamed.SubmitJamApi;
import unnamed.SaveJamAnswersApi;
import unnamed.SubmitJamExerciseApi;
import unnamed.ListJamUserAnswersApi;
import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.ErrorAwareSubscriber;
import unnamed.ApiRequests;
import unnamed.FormApi;
import unnamed.HttpStatusException;
import unnamed.IoSchedulers;
import unnamed.MainSchedulers;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

public class JamExerciseViewModel extends BaseExerciseViewModel {
    /**
     * Kept apart from exerciseId because fetchExercise and submitJam call the jam APIs with it;
     * the constructor sets both to the same value.
     */
    private long jamId;

    public JamExerciseViewModel(long jamId) {
        this.jamId = jamId;
        this.exerciseId = jamId;
    }

    @Override
    protected void loadExercise() {
        ApiRequests.fromSupplier(this::fetchExercise)
                .subscribeOn(IoSchedulers.get())
                .observeOn(MainSchedulers.get())
                .subscribe(new ErrorAwareSubscriber<Exercise>() {
                    @Override
                    public void onNext(Exercise exercise) {
                        postExercise(exercise);
                    }

                    public void postExercise(Exercise exercise) {
                        exerciseLiveData.postValue(exercise);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load posts null, so observers of exerciseLiveData must treat
                        // null as a failure rather than as an empty exercise.
                        exerciseLiveData.postValue(null);
                    }
                });
    }

    private Exercise fetchExercise() throws ApiCallException, CancelException {
        // syncCall blocks the IO thread chosen in loadExercise until the answers arrive.
        List<UserAnswer> userAnswers = new ListJamUserAnswersApi(jamId).syncCall(null);
        HashMap<Long, UserAnswer> answers = new HashMap<>();
        // Keyed by question id: if two answers share a question id, the later one in the list
        // replaces the earlier. An empty list gives an empty map.
        for (UserAnswer answer: userAnswers) {
            answers.put(answer.getQuestionId(), answer);
        }
        // Only the id and the answers are set; every other Exercise field keeps its default.
        Exercise exercise = new Exercise();
        exercise.setId(exerciseId);
        exercise.setUserAnswers(answers);
        return exercise;
    }

    @Override
    protected FormApi createAnswerTask(long examId, UserAnswer[] answers) {
        // Built for whichever examId the base class passes; the override returns true for any HTTP
        // status error.
        return new SaveJamAnswersApi(examId, answers) {
            @Override
            protected boolean onHttpStatusException(HttpStatusException e) {
                return true;
            }
        };
    }

    @Override
    protected FormApi createSubmitTask(long examId) {
        return new SubmitJamExerciseApi(examId) {
            @Override
            protected boolean onHttpStatusException(HttpStatusException e) {
                return true;
            }
        };
    }

    public void submitJam() {
        new SubmitJamApi(jamId).call(null);
    }

    public static class Factory implements ViewModelProvider.Factory {

        private final long jamId;

        public Factory(long jamId) {
            this.jamId = jamId;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always returns a JamExerciseViewModel through an unchecked
            // cast, so a request for any other type fails with ClassCastException where the result
            // is used.
            return (T) new JamExerciseViewModel(jamId);
        }
    }
}
