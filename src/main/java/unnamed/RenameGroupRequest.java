/*
 * Posts an empty form to rename group logId, with the name carried in the URL query; a reply of
 * "true" in any case gives true, all else false.
 */
package unnamed;

public class RenameGroupRequest extends FormPostApi<RequestParams, Boolean> {

    @Override
    public Boolean decodeResponse(String responseText) throws ApiRequestException {
        return parseBody(responseText);
    }

    public RenameGroupRequest(String logId, String name) {
        super(ImApiUrls.getRenameGroupUrl(logId, name), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Boolean parseBody(String content) throws ApiRequestException {
        return Boolean.valueOf(content);
    }

}
