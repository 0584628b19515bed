package unnamed;

import okhttp3.Response;

public class ExerciseSubmitRequest extends UpdateStatusRequest {
    private int jamId;

    public ExerciseSubmitRequest(String prefix, int id, ApiCallback callback) {
        super(JamApiUrls.getExerciseSubmitUrl(prefix, id), callback);
        this.jamId = id;
    }

    /**
     * Void has no instances, so the cast only passes when result is null. Any other object throws.
     */
    @Override
    protected void onPostProcess(Response response, Void result) {
        onSubmitted(response, (Void) result);
    }

    /**
     * Base processing runs first, then the submit broadcast with this id.
     */
    protected void onSubmitted(Response response, Void result) {
        super.onPostProcess(response, result);
        MkdsBroadcastSender.sendSubmit(jamId);
    }
}
