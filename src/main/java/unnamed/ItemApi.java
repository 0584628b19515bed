package unnamed;

/**
 * The same list call as ListApi under the name its callers use.
 */
public abstract class ItemApi<Form extends ParamsProvider, Result> extends ListApi<Form, Result> {

    public ItemApi(String baseUrl, Form form) {
        super(baseUrl, form);
    }

    public ItemApi(String baseUrl, Form form, ApiCallback callback) {
        super(baseUrl, form, callback);
    }
}
