package unnamed;

public class PkStatusRequest extends FormApi<ParamsProvider, Void> {
    public PkStatusRequest(String course, int exerciseId) {
        super(PkUrls.submitExerciseUrl(course, exerciseId), new StatusParams());
    }

    /**
     * Fixed form body status=1, sent to the exercise's submit URL.
     */
    public static class StatusParams extends RequestParams {
        public StatusParams() {
            addParam("status", 1);
        }
    }
}
