/*
 * Base for APIs sent as an HTTP PUT with an empty plain-text body, taking the rest of the request
 * from AbstractApi.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;

import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class EmptyPutApi<FORM extends ParamsProvider, RESULT> extends AbstractApi<FORM, RESULT> {

    protected EmptyPutApi(String baseUrl, FORM form) {
        super(baseUrl, form);
    }

    protected EmptyPutApi(String baseUrl, FORM form, ApiCallback<RESULT> callback) {
        super(baseUrl, form, callback);
    }

    @Override
    protected Request.Builder onCreateRequest() {
        // OkHttp requires a body for PUT, so an empty one is supplied. Subclasses such as
        // JsonPutApi replace it by calling put again.
        return super.onCreateRequest().put(RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, ""));
    }
}
