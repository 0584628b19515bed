/*
 * Posts an empty form to the unread SMS notify URL for one notice in a group; a reply of "true" in
 * any case gives true, anything else false.
 */
package unnamed;

public class NotifyUnreadSmsRequest extends FormPostApi<RequestParams, Boolean> {

    @Override
    public Boolean decodeResponse(String responseText) throws ApiRequestException {
        return parseBody(responseText);
    }

    public NotifyUnreadSmsRequest(String groupId, long noticeId) {
        super(ImApiUrls.getUnreadSmsNotifyUrl(groupId, noticeId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Boolean parseBody(String content) throws ApiRequestException {
        return Boolean.valueOf(content);
    }
}
