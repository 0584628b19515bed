/*
 * POST request whose body is a given string sent as JSON. The parent gets an empty form, and post
 * here replaces the form body FormApi built with the JSON body.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class RawBodyApi<RESULT> extends FormApi<RequestParams.EmptyRequestParams, RESULT> {

    private String body;

    public RawBodyApi(String baseUrl, String body) {
        this(baseUrl, body, null);
    }

    public RawBodyApi(String baseUrl, String body, ApiCallback<RESULT> callback) {
        super(baseUrl, RequestParams.EMPTY_FORM_INSTANCE, callback);
        this.body = body;
    }

    @Override
    protected Request.Builder onCreateRequest() {
        return super.onCreateRequest().post(
                RequestBody.create(MEDIA_TYPE_JSON, body));
    }
}
