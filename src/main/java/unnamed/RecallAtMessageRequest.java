/*
 * Posts an empty form to recall an at-message, with group and message ids in the query, and
 * decodes the reply with the inherited FormPostApi logic.
 */
package unnamed;

public class RecallAtMessageRequest extends FormPostApi<RequestParams, Boolean> {

    @Override
    public Boolean decodeResponse(String responseText) throws ApiRequestException {
        return parseBody(responseText);
    }

    public RecallAtMessageRequest(String groupId, long messageId) {
        super(ImApiUrls.getRecallAtMessageUrl(groupId, messageId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Boolean parseBody(String content) throws ApiRequestException {
        // This calls the superclass decoder directly, because calling this.decodeResponse would
        // come back into parseBody and recurse without end.
        return super.decodeResponse(content);
    }
}
