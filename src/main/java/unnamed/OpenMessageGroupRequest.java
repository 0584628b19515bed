/*
 * Posts an empty form to the v2 open URL for a message group and parses the reply with Gson, so an
 * empty body gives null and malformed JSON throws.
 */
package unnamed;

public class OpenMessageGroupRequest extends FormPostApi<RequestParams, Boolean> {

    @Override
    public Boolean decodeResponse(String responseText) throws ApiRequestException {
        return parseBody(responseText);
    }

    public OpenMessageGroupRequest(String groupId) {
        super(ImApiUrls.getOpenMessageGroupUrl(groupId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Boolean parseBody(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, Boolean.class);
    }
}
