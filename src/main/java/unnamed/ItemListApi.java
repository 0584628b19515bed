package unnamed;

/**
 * The same list call as ListApi under the name its callers use.
 */
public abstract class ItemListApi<Form extends ParamsProvider, Result> extends ListApi<Form, Result> {

    public ItemListApi(String baseUrl, Form form) {
        super(baseUrl, form);
    }

    public ItemListApi(String baseUrl, Form form, ApiCallback callback) {
        super(baseUrl, form, callback);
    }
}
