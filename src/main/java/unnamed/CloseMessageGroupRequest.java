/*
 * Posts an empty form to close one message group and parses the reply with Gson, so an empty body
 * gives null and malformed JSON throws.
 */
package unnamed;

public class CloseMessageGroupRequest extends FormPostApi<RequestParams, Boolean> {

    @Override
    public Boolean decodeResponse(String responseText) throws ApiRequestException {
        return parseBody(responseText);
    }

    public CloseMessageGroupRequest(String groupId) {
        super(ImApiUrls.getCloseMessageGroupUrl(groupId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Boolean parseBody(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, Boolean.class);
    }
}
