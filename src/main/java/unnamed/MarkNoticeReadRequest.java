/*
 * Posts an empty form to mark one notice in a group as read; any reply other than "true" in any
 * case decodes as false.
 */
package unnamed;

public class MarkNoticeReadRequest extends FormPostApi<RequestParams, Boolean> {

    @Override
    public Boolean decodeResponse(String responseText) throws ApiRequestException {
        return parseBody(responseText);
    }

    public MarkNoticeReadRequest(String groupId, long noticeId) {
        super(ImApiUrls.getNoticeReadUrl(groupId, noticeId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Boolean parseBody(String content) {
        return Boolean.valueOf(content);
    }

}
