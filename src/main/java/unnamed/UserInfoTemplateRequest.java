/*
 * Fetches the user info template id for a lecture and parses the plain-text response as an
 * Integer.
 */
package unnamed;

public class UserInfoTemplateRequest extends DataApi {
    public UserInfoTemplateRequest(String kePrefix, long lectureId) {
        super(PayUrls.userInfoTemplateUrl(kePrefix, lectureId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Integer parseTemplateId(String json) throws ApiRequestException {
        // Integer.valueOf throws NumberFormatException for text that is not a number, and for
        // null.
        return Integer.valueOf(json);
    }

    @Override
    public Object decodeResponse(String json) throws ApiRequestException {
        return parseTemplateId(json);
    }
}
