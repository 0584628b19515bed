package unnamed;

/**
 * Tells the server the user entered an essay mock exam, which opens the user's exercise on it.
 */
public class SubmitJamApi extends FormApi<RequestParams.EmptyRequestParams, Void> {

    public SubmitJamApi(long jamId) {
        super(ApiUrls.getJamExerciseUrl(jamId), RequestParams.EMPTY_FORM_INSTANCE);
    }
}
