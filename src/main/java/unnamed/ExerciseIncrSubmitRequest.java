/*
 * Submits an incremental set of answers for a quiz. The constructor packs quizId, version,
 * createMode and the answers into a new Exercise, which becomes the superclass payload. The
 * response is parsed into an ExerciseReport. onSuccess routes it through handleReport, which runs
 * the superclass success handling and then raises the commit count in host preferences.
 * getStatusCode reports the courseId passed to the constructor.
 */
package unnamed;

import com.vallenix.android.network.IJsonable;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.data.question.report.ExerciseReport;

public class ExerciseIncrSubmitRequest extends ExerciseRequest implements StatusCode {
    private final int exerciseId;
    private final Exercise exercise;

    @Override
    protected IJsonable decode(JsonObject jobject) throws ApiRequestException {
        return parseReport(jobject);
    }

    @Override
    protected void onSuccess(Object exerciseReport) {
        handleReport((ExerciseReport) exerciseReport);
    }

    public ExerciseIncrSubmitRequest(int courseId, Exercise exercise, int quizId,
                                  UserAnswer[] userAnswers, int version, int createMode,
                                  ConflictCallback<ExerciseReport> cb) {
        // buildExercise has to be static because it runs inside the super(...) call, before any
        // instance field is assigned.
        super(CourseApiUrls.getSubmitIncrUrl(courseId, quizId),
                buildExercise(quizId, userAnswers, version, createMode), cb);
        this.exerciseId = courseId;
        this.exercise = exercise;
    }

    protected ExerciseReport parseReport(JsonObject jobject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jobject, ExerciseReport.class);
    }

    /**
     * The exercise commit count is raised only after the superclass success handling has run.
     */
    protected void handleReport(ExerciseReport report) {
        super.onSuccess(report);
        UserDataManager.getTypedInstance().getHostPrefs().incrementExerciseCommitCount();
    }

    @Override
    public int getStatusCode() {
        return this.exerciseId;
    }

    @Override
    protected String apiName() {
        return ExerciseIncrSubmitRequest.class.getSimpleName();
    }

    private static Exercise buildExercise(int quizId, UserAnswer[] userAnswers, int version, int createMode) {
        Exercise exercise = new Exercise();
        exercise.setId(quizId);
        exercise.setVersion(version);
        // createMode is stored as the exercise status.
        exercise.setStatus(createMode);
        for (UserAnswer userAnswer : userAnswers) {
            // Answers are keyed by their question index. A null userAnswers array throws
            // NullPointerException in this loop.
            exercise.getUserAnswers().put(userAnswer.getQuestionIndex(), userAnswer);
        }
        return exercise;
    }

}
