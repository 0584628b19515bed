package unnamed;

public class PkPositionUpdateRequest extends FormApi<RequestParams.EmptyRequestParams, Void> {
    /**
     * The position id travels in the query string; the form body is empty.
     */
    public PkPositionUpdateRequest(String str, long j) {
        super(PkUrls.updatePositionUrl(str, j), RequestParams.EMPTY_FORM_INSTANCE);
    }
}
