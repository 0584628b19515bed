package unnamed;

public class PkStatusRequest extends FormApi<ParamsProvider, Void> {
    public PkStatusRequest(String str, int i) {
        super(PkUrls.submitExerciseUrl(str, i), new StatusParams());
    }

    /**
     * Fixed form body status=1, sent to exercise i's submit URL.
     */
    public static class StatusParams extends RequestParams {
        public StatusParams() {
            addParam("status", 1);
        }
    }
}
