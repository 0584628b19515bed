package unnamed;

/**
 * A type of API that the json data node is in the path full.data.
 */
public abstract class DataApi<Form extends ParamsProvider, Result> extends ErrorCodeApi<Form, Result> {
    public DataApi(String baseUrl, Form form) {
        this(baseUrl, form, null);
    }

    public DataApi(String baseUrl, Form form, ErrorCodeCallback<Result> callback) {
        super(baseUrl, form, callback);
        addInterceptor(new DataResponseDecoder<Result>());
    }


}
