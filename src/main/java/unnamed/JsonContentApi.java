/*
 * POSTs a caller-supplied JSON string as the body, with the form's parameters moved into the URL
 * query string instead.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class JsonContentApi<Result> extends FormPostApi<RequestParams, Result> {
    private String content;

    public JsonContentApi(String baseUrl, String content) {
        this(baseUrl, RequestParams.EMPTY_FORM_INSTANCE, content);
    }

    public JsonContentApi(String baseUrl, RequestParams form, String content) {
        this(baseUrl, form, content, null);
    }

    public JsonContentApi(String baseUrl, RequestParams form, String content, ErrorCodeCallback<Result> callback) {
        super(baseUrl, form, callback);
        this.content = content;
    }

    @Override
    protected okhttp3.Request.Builder onCreateRequest() {
        // The parent builds a form body, and it is then replaced by the JSON body; only the
        // parent's builder is reused.
        Request.Builder builder = super.onCreateRequest();

        final RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, content);
        // The URL is set again, so the query built from form replaces the bare base URL the parent
        // used.
        return builder.url(onPreProcessUrl(QueryUrlBuilder.buildUrl(baseUrl, form))).post(requestBody);
    }
}
