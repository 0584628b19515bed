/*
 * Form request to the exercise submit URL that posts the fixed fields status=1 and payRule=1 and
 * declares Void as its result type. The one-argument constructor passes a null callback.
 */
package unnamed;

public class ExerciseStatusRequest extends FormApi<ExerciseStatusRequest.StatusParams, Void>
        implements StatusCode {

    public ExerciseStatusRequest(long exerciseId) {
        this(exerciseId, null);
    }

    public ExerciseStatusRequest(long exerciseId, ApiCallback callback) {
        super(ApiUrls.getExerciseSubmitUrl(exerciseId), new StatusParams(), callback);
    }

    @Override
    public int getStatusCode() {
        return EssayConfig.getInstance().getDbVersion();
    }

    public static class StatusParams extends RequestParams {
        public StatusParams() {
            addParam("status", 1);
            addParam("payRule", 1);
        }
    }
}
