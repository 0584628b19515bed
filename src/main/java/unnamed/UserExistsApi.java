/*
 * Checks an avatar name through a URL built from it and reads the body as a Boolean.
 */
package unnamed;

public class UserExistsApi extends FormPostApi<RequestParams.EmptyRequestParams, Boolean> {
    public UserExistsApi(String avatarName) {
        super(UserUrls.avatarNameUrl(avatarName), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Boolean decodeResponse(String response) throws ApiRequestException {
        return parseBoolean(response);
    }

    public Boolean parseBoolean(String response) throws ApiRequestException {
        // Boolean.valueOf gives true only for "true" in any letter case; any other body gives
        // false.
        return Boolean.valueOf(response);
    }
}
