/*
 * Base for requests sent with the HTTP DELETE method. It takes the builder AbstractApi prepares
 * and only switches its method.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;

import okhttp3.Request;

public abstract class DeleteApi<FORM extends ParamsProvider, RESULT> extends AbstractApi<FORM, RESULT> {

    protected DeleteApi(String baseUrl, FORM form) {
        super(baseUrl, form);
    }

    @Override
    protected Request.Builder onCreateRequest() {
        return super.onCreateRequest().delete();
    }
}
