/*
 * Fetches the agreement for one lecture from the URL PayUrls builds, sends an empty form, and
 * decodes the JSON response body into a String using the shared Gson instance.
 */
package unnamed;

import com.google.gson.Gson;

public class AgreementRequest extends DataApi<RequestParams, String> {
    public AgreementRequest(String kePrefix, long lectureId) {
        super(PayUrls.lectureAgreementUrl(kePrefix, lectureId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public String parseAgreement(String json) throws ApiRequestException {
        Gson gson = GsonUtils.getGson();
        return gson.fromJson(json, String.class);
    }

    @Override
    public String decodeResponse(String json) throws ApiRequestException {
        return parseAgreement(json);
    }
}
