/*
 * Posts an empty form to delete a notice by id; any reply other than "true" in any case, null
 * included, decodes as false.
 */
package unnamed;

public class DeleteNoticeRequest extends FormPostApi<RequestParams, Boolean> {

    @Override
    public Boolean decodeResponse(String responseText) throws ApiRequestException {
        return parseBody(responseText);
    }

    public DeleteNoticeRequest(long id) {
        super(ImApiUrls.getDeleteNoticeUrl(id), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Boolean parseBody(String content) {
        return Boolean.valueOf(content);
    }
}
