/*
 * Posts an empty form to a leave's feedback URL; the reply becomes true only when its text is
 * "true" in any letter case.
 */
package unnamed;

public class LeaveFeedbackRequest extends FormPostApi<RequestParams, Boolean> {

    @Override
    public Boolean decodeResponse(String responseText) throws ApiRequestException {
        return parseBody(responseText);
    }

    public LeaveFeedbackRequest(long leaveId) {
        super(ImApiUrls.getLeaveFeedbackUrl(leaveId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Boolean parseBody(String content) throws ApiRequestException {
        return Boolean.valueOf(content);
    }
}
