/*
 * Posts an empty form to an advice's feedback URL; the reply becomes true only when its text is
 * "true" in any letter case.
 */
package unnamed;

public class AdviceFeedbackRequest extends FormPostApi<RequestParams, Boolean> {

    @Override
    public Boolean decodeResponse(String responseText) throws ApiRequestException {
        return parseBody(responseText);
    }

    public AdviceFeedbackRequest(long adviceId) {
        super(ImApiUrls.getAdviceFeedbackUrl(adviceId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Boolean parseBody(String content) throws ApiRequestException {
        return Boolean.valueOf(content);
    }
}
