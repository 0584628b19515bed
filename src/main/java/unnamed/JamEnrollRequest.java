/*
 * Enrolls the user in a jam through the enroll URL, then broadcasts the jam id once the base class
 * has finished its post-processing.
 */
package unnamed;

import okhttp3.Response;

public class JamEnrollRequest extends FormApi<RequestParams.EmptyRequestParams, Void> {
    private int jamId;

    public JamEnrollRequest(int jamId) {
        // Runs with a null callback.
        this(jamId, null);
    }

    public JamEnrollRequest(int jamId, ApiCallback apiCallback) {
        super(JamApiUrls.getEnrollUrl(jamId), RequestParams.EMPTY_FORM_INSTANCE, apiCallback);
        this.jamId = jamId;
    }

    @Override
    protected String apiName() {
        return JamEnrollRequest.class.getName();
    }

    /**
     * Sends the work to onEnrolled, so a subclass can change what follows enrollment by overriding
     * that method.
     */
    @Override
    protected void onPostProcess(Response response, Void result) {
        onEnrolled(response, result);
    }

    protected void onEnrolled(Response response, Void result) {
        // The base post-processing runs before the enroll broadcast, so receivers only hear of it
        // afterwards.
        super.onPostProcess(response, result);
        MkdsBroadcastSender.sendEnroll(jamId);
    }
}
