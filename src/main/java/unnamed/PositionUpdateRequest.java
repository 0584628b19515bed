/*
 * Sends a jam's chosen position id through the update-position URL, with no form fields and no
 * result.
 */
package unnamed;

public class PositionUpdateRequest extends FormApi<RequestParams.EmptyRequestParams, Void> {
    public PositionUpdateRequest(int jamId, long positionId) {
        // Runs with a null callback.
        this(jamId, positionId, null);
    }

    public PositionUpdateRequest(int jamId, long positionId, ApiCallback apiCallback) {
        super(JamApiUrls.getUpdatePositionUrl(jamId, positionId), RequestParams.EMPTY_FORM_INSTANCE, apiCallback);
    }
}
