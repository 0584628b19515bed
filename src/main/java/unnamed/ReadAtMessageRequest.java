/*
 * Posts an empty form to mark an at-message read, with the group and message ids as query values;
 * only a reply of "true" gives true.
 */
package unnamed;

public class ReadAtMessageRequest extends FormPostApi<RequestParams, Boolean> {

    @Override
    public Boolean decodeResponse(String responseText) throws ApiRequestException {
        return parseBody(responseText);
    }

    public ReadAtMessageRequest(String groupId, long messageId) {
        super(ImApiUrls.getReadAtMessageUrl(groupId, messageId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Boolean parseBody(String content) throws ApiRequestException {
        return Boolean.valueOf(content);
    }

}
