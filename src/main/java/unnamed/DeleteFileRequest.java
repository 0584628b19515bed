/*
 * Posts an empty form to delete one file by id; Gson parses the reply, so an empty body gives null
 * rather than false.
 */
package unnamed;

public class DeleteFileRequest extends FormPostApi<RequestParams, Boolean> {

    @Override
    public Boolean decodeResponse(String responseText) throws ApiRequestException {
        return parseBody(responseText);
    }

    public DeleteFileRequest(long id) {
        super(ImApiUrls.getDeleteFileUrl(id), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Boolean parseBody(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, Boolean.class);
    }
}
