/*
 * Thin generic layer over AbstractApi that passes the base URL, form and optional callback
 * straight through; several API bases here extend it.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;

public abstract class BaseApi<Form extends ParamsProvider, Result> extends AbstractApi<Form, Result> {

    protected BaseApi(String baseUrl, Form form) {
        super(baseUrl, form);
    }

    protected BaseApi(String baseUrl, Form form, ApiCallback<Result> callback) {
        super(baseUrl, form, callback);
    }
}
