/*
 * Submits an empty form that sets the given position id for a course; no response body is decoded.
 */
package unnamed;

public class PkPositionUpdateRequest extends FormApi<RequestParams.EmptyRequestParams, Void> {
    public PkPositionUpdateRequest(String course, long positionId) {
        super(PkUrls.updatePositionUrl(course, positionId), RequestParams.EMPTY_FORM_INSTANCE);
    }
}
