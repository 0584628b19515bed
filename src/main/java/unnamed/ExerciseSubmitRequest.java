package unnamed;

import okhttp3.Response;

public class ExerciseSubmitRequest extends UpdateStatusRequest {
    private int jamId;

    public ExerciseSubmitRequest(String prefix, int id, ApiCallback callback) {
        super(JamApiUrls.getExerciseSubmitUrl(prefix, id), callback);
        this.jamId = id;
    }

    /**
     * Void has no instances, so result is only ever null. Any other object fails the bridge method's cast.
     */
    @Override
    protected void onPostProcess(Response response, Void result) {
        onSubmitted(response, result);
    }

    /**
     * Base processing runs first, then the submit broadcast with this id.
     */
    protected void onSubmitted(Response response, Void result) {
        super.onPostProcess(response, result);
        MkdsBroadcastSender.sendSubmit(jamId);
    }
}
