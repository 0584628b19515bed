package unnamed;

/**
 * The same list call as ListApi under the name its callers use.
 */
public abstract class ListDataApi<Form extends ParamsProvider, Result> extends ListApi<Form, Result> {

    public ListDataApi(String baseUrl, Form form) {
        super(baseUrl, form);
    }

    public ListDataApi(String baseUrl, Form form, ApiCallback callback) {
        super(baseUrl, form, callback);
    }
}
