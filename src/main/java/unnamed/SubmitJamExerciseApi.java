package unnamed;

/**
 * Hands in an essay mock exam (status=1).
 */
public class SubmitJamExerciseApi extends FormApi<ExerciseStatusRequest.StatusParams, Void> {

    public SubmitJamExerciseApi(long jamId) {
        super(ApiUrls.getJamSubmitUrl(jamId), new ExerciseStatusRequest.StatusParams());
    }
}
