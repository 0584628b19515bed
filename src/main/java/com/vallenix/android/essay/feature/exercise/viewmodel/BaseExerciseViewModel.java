/*
 * Keeps one exercise in LiveData and syncs the learner's answers and final submission with the
 * server. getExerciseLiveData calls the subclass's loadExercise whenever no exercise is cached.
 * saveAnswer edits the cached exercise in place, reposts it and, when needed, uploads that single
 * answer through createAnswerTask; submitExercise sends createSubmitTask for exerciseId. Both
 * network paths run the blocking call on the IO scheduler and report to callbacks on the main
 * thread.
 */
package com.vallenix.android.essay.feature.exercise.viewmodel;

import com.vallenix.android.essay.data.question.Exercise;
import com.vallenix.android.essay.data.question.UserAnswer;

import java.net.HttpURLConnection;

import unnamed.ApiDataException;
import unnamed.ApiRequests;
import unnamed.ErrorAwareSubscriber;
import unnamed.FormApi;
import unnamed.HttpStatusException;
import unnamed.IoSchedulers;
import unnamed.MainSchedulers;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public abstract class BaseExerciseViewModel extends ViewModel {
    public final int answerTimeout = 30;
    protected long exerciseId;
    protected MutableLiveData<Exercise> exerciseLiveData = new MutableLiveData<>();

    public interface AnswerSaveCallback {
        void onComplete();

        void onError(boolean isChanged);

        void onResult(boolean isChanged);
    }

    public interface ExerciseSubmitCallback {
        void onFailure(int i);

        void onFinish();

        void onSuccess();
    }

    /**
     * Any null value, including the null ExerciseViewModel posts after a failed load, makes the
     * next call load again, and the returned LiveData may still be empty.
     */
    public MutableLiveData<Exercise> getExerciseLiveData() {
        if (this.exerciseLiveData.getValue() == null) {
            loadExercise();
        }
        return this.exerciseLiveData;
    }

    protected abstract void loadExercise();

    /**
     * While no exercise is cached this does nothing and calls no callback. answer must not be
     * null, because equals is called on it.
     */
    public void saveAnswer(long questionId, String answer, int answerTime, AnswerSaveCallback callback) {
        Exercise exercise = this.exerciseLiveData.getValue();
        if (exercise != null) {
            UserAnswer userAnswer = exercise.getUserAnswers().get(questionId);
            if (userAnswer == null) {
                userAnswer = new UserAnswer();
                userAnswer.setQuestionId(questionId);
                userAnswer.setAnswer(new UserAnswer.Answer());
                exercise.getUserAnswers().put(questionId, userAnswer);
            }
            final boolean isChanged = !answer.equals(userAnswer.getAnswer().getAnswer());
            // Upload unchanged answers only once at least 30 seconds passed since the last saved time.
            final boolean isShouldUpload = (answerTime - userAnswer.getAnswer().getTime()) >= 30;
            if (isChanged) {
                userAnswer.getAnswer().setAnswer(answer);
            }
            // The times are updated on every call, even when nothing is uploaded, so the 30-second
            // gap is measured from the latest call. Example: saved at 100 and called at 125 with
            // the same text gives 25, so there is no upload, and 125 is stored.
            userAnswer.setTime(answerTime);
            userAnswer.getAnswer().setTime(answerTime);
            userAnswer.getAnswer().setElapsedTime(answerTime);
            this.exerciseLiveData.postValue(exercise);
            // An upload happens only when the text changed or the gap reached 30; otherwise no
            // callback is invoked.
            if (isChanged || isShouldUpload) {
                submitAnswer(exercise.getId(), userAnswer, isChanged, callback);
            }
        }
    }

    private void submitAnswer(long exerciseId, final UserAnswer userAnswer, final boolean isChanged, final AnswerSaveCallback callback) {
        ApiRequests.fromSupplier(() -> uploadAnswers(exerciseId, new UserAnswer[]{userAnswer}))
                .subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread()).retry(2).subscribe(new ErrorAwareSubscriber() {
            @Override
            public void onNext(Object data) {
                handleResult((Boolean) data);
            }

            // A false result comes from a caught failure, so onError(isChanged) runs here, and
            // because the stream then ends normally, onComplete follows. A thrown failure calls
            // onError without onComplete.
            public void handleResult(Boolean result) {
                if (callback != null) {
                    if (result.booleanValue()) {
                        callback.onResult(isChanged);
                    } else {
                        callback.onError(isChanged);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(isChanged);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Returns true when the request completes and false for most failures; only ApiDataException
     * and a 504 status error escape, and the caller retries those.
     */
    private boolean uploadAnswers(long exerciseId, UserAnswer[] userAnswer) throws ApiDataException, HttpStatusException {
        try {
            createAnswerTask(exerciseId, userAnswer).syncCall(null);
            return true;
        } catch (ApiDataException e) {
            throw e;
        } catch (HttpStatusException e) {
            // A gateway timeout is rethrown so that the upload gets retried.
            if (e.getResponse().code() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                throw e;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * While no exercise is cached nothing is sent and no callback runs. The request uses the
     * exerciseId field, which ExerciseViewModel updates from each loaded exercise.
     */
    public void submitExercise(final ExerciseSubmitCallback callback) {
        if (this.exerciseLiveData.getValue() != null) {
            ApiRequests.fromSupplier(() -> requestSubmit(exerciseId))
                    .subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread()).subscribe(new ErrorAwareSubscriber() {
                @Override
                public void onNext(Object data) {
                    handleResult((Integer) data);
                }

                public void handleResult(Integer code) {
                    // Only 200 counts as success; any other code, such as 500, goes to onFailure
                    // with that code.
                    if (code.intValue() == 200) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else if (callback != null) {
                        callback.onFailure(code.intValue());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (callback != null) {
                        callback.onFailure(-1);
                    }
                }

                @Override
                public void onComplete() {
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            });
        }
    }

    /**
     * Maps the outcome to a status code: 200 on success, the HTTP status carried by
     * HttpStatusException, or -1 for any other exception.
     */
    private int requestSubmit(long exerciseId) {
        int statusCode = -1;
        try {
            createSubmitTask(exerciseId).syncCall(null);
            statusCode = 200;
        } catch (HttpStatusException e) {
            statusCode = e.getStatusCode();
        } catch (Exception e) {
        }
        return statusCode;
    }

    protected abstract FormApi createAnswerTask(long exerciseId, UserAnswer[] userAnswer);

    protected abstract FormApi createSubmitTask(long exerciseId);
}
