/*
 * Posts an empty form to quit the group given as logId for one identifier; a reply of "true" in
 * any case gives true, all else false.
 */
package unnamed;

public class QuitGroupRequest extends FormPostApi<RequestParams, Boolean> {

    @Override
    public Boolean decodeResponse(String responseText) throws ApiRequestException {
        return parseBody(responseText);
    }

    public QuitGroupRequest(String logId, String identifier) {
        super(ImApiUrls.getQuitGroupUrl(logId, identifier), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Boolean parseBody(String content) throws ApiRequestException {
        return Boolean.valueOf(content);
    }

}
