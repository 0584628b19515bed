/*
 * Sends an IJsonable as a JSON PUT body. The object is serialised once in the constructor, so
 * later changes to it are not sent.
 */
package unnamed;

import com.vallenix.android.network.IJsonable;

import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class JsonPutApi<JSON extends IJsonable, RESULT> extends EmptyPutApi<RequestParams.EmptyRequestParams, RESULT> {
    private String json;

    public JsonPutApi(String baseUrl, JSON form, ApiCallback<RESULT> callback) {
        super(baseUrl, RequestParams.EMPTY_FORM_INSTANCE, callback);
        json = form.writeJson();
    }


    public JsonPutApi(String baseUrl, JSON form) {
        this(baseUrl, form, null);
    }

    @Override
    protected Request.Builder onCreateRequest() {
        // Replaces the empty plain-text body set by EmptyPutApi.
        return super.onCreateRequest().put(RequestBody.create(MEDIA_TYPE_JSON, json));
    }
}
