/*
 * Posts an empty form to mark a group's notices read in one call; any reply other than "true" in
 * any case decodes as false.
 */
package unnamed;

public class MarkNoticesReadRequest extends FormPostApi<RequestParams, Boolean> {

    @Override
    public Boolean decodeResponse(String responseText) throws ApiRequestException {
        return parseBody(responseText);
    }

    public MarkNoticesReadRequest(String groupId) {
        super(ImApiUrls.getNoticesReadUrl(groupId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Boolean parseBody(String content) {
        return Boolean.valueOf(content);
    }

}
