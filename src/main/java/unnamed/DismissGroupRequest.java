/*
 * Posts an empty form to dismiss the group whose id is passed as logId; a reply of "true" gives
 * true, anything else gives false.
 */
package unnamed;

public class DismissGroupRequest extends FormPostApi<RequestParams, Boolean> {

    @Override
    public Boolean decodeResponse(String responseText) throws ApiRequestException {
        return parseBody(responseText);
    }

    public DismissGroupRequest(String logId) {
        super(ImApiUrls.getDismissGroupUrl(logId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Boolean parseBody(String content) throws ApiRequestException {
        return Boolean.valueOf(content);
    }
}
