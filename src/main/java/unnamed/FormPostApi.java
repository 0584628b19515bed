/*
 * POSTs the form's parameters as a URL-encoded body to the pre-processed base URL, and by default
 * decodes replies through DataResponseDecoder.
 */
package unnamed;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

public abstract class FormPostApi<Form extends ParamsProvider, Result> extends ErrorCodeApi<Form, Result> {
    public FormPostApi(String baseUrl, Form form) {
        this(baseUrl, form, null);
    }

    public FormPostApi(String baseUrl, Form form, ApiCallback<Result> callback) {
        super(baseUrl, form, callback);

        // This runs inside the constructor, so an override executes before the subclass's own
        // fields are set. Returning false skips the data-node unwrapping.
        if (useDefaultInterceptor()) {
            addInterceptor(new DataResponseDecoder<Result>());
        }
    }

    protected boolean useDefaultInterceptor() {
        return true;
    }

    @Override
    protected okhttp3.Request.Builder onCreateRequest() {
        FormBody.Builder formBuilder = new FormBody.Builder();

        List<Param> params = form.listParams();
        for (Param param : params) {
            formBuilder.add(param.getName(), param.getValue());
        }
        // A new builder is used, so nothing from AbstractApi's onCreateRequest is carried over.
        return new Request.Builder().url(onPreProcessUrl(baseUrl)).post(formBuilder.build());
    }
}
