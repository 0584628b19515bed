/*
 * Posts an empty form to the forbid_send_msg URL for group logId, with shutUpTime as a query
 * value; a reply of "true" gives true, all else false.
 */
package unnamed;

public class ForbidSendMsgRequest extends FormPostApi<RequestParams, Boolean> {

    @Override
    public Boolean decodeResponse(String responseText) throws ApiRequestException {
        return parseBody(responseText);
    }

    public ForbidSendMsgRequest(String logId, long shutUpTime) {
        super(ImApiUrls.getForbidSendMsgUrl(logId, shutUpTime), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Boolean parseBody(String content) throws ApiRequestException {
        return Boolean.valueOf(content);
    }

}
