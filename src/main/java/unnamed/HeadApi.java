/*
 * Base for HTTP HEAD requests, which carry no response body: decoding ignores the content and
 * yields null.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;

import okhttp3.Request;

public abstract class HeadApi<Form extends ParamsProvider> extends AbstractApi {

    protected HeadApi(String baseUrl, ParamsProvider form) {
        super(baseUrl, form);
    }

    @Override
    protected Object decodeResponse(String content) throws ApiRequestException {
        return decodeEmpty(content);
    }

    /**
     * Subclasses may override this to derive a value from the content; the default always returns
     * null.
     */
    protected Void decodeEmpty(String content) throws ApiRequestException {
        return null;
    }

    @Override
    protected Request.Builder onCreateRequest() {
        return super.onCreateRequest().head();
    }

}
