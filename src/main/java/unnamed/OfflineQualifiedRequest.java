/*
 * Asks whether the user qualifies for offline lectures, and turns the plain-text response into a
 * Boolean.
 */
package unnamed;

public class OfflineQualifiedRequest extends DataApi {
    public OfflineQualifiedRequest(String kePrefix) {
        super(PayUrls.offlineQualifiedUrl(kePrefix), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Boolean parseQualified(String json) throws ApiRequestException {
        // An empty response gives null instead of false.
        if (StringUtils2.isEmpty(json)) {
            return null;
        }
        // Boolean.valueOf is true only for "true", ignoring case; any other text gives false.
        return Boolean.valueOf(json);
    }

    @Override
    public Object decodeResponse(String json) throws ApiRequestException {
        return parseQualified(json);
    }
}
