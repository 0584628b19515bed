/*
 * Base for requests sent as a url-encoded form POST, where every parameter the form lists becomes
 * one form field.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * api代表一次网络请求
 */
public abstract class FormApi<FORM extends ParamsProvider, RESULT> extends AbstractApi<ParamsProvider, RESULT>
{
    protected FormApi(String baseUrl, FORM form)
    {
        super(baseUrl, form);
    }

    protected FormApi(String baseUrl, FORM form, ApiCallback<RESULT> callback)
    {
    	super(baseUrl, form, callback);
    }

	@Override
    protected Request.Builder onCreateRequest() {
		// Builds a fresh Request.Builder instead of calling AbstractApi's. Only the URL from
		// onPreProcessUrl(baseUrl) and this body are set here.
		FormBody.Builder builder = new FormBody.Builder();
    	for (Param param : form.listParams()) {
    		builder.add(param.getName(), param.getValue());
    	}
        return new Request.Builder()
				.url(onPreProcessUrl(baseUrl))
                .post(builder.build());
    }
}
