package unnamed;

/**
 * A list in the api2 envelope {"code": 1, "datas": [...], "total": n}. Each item comes to
 * decodeItem as JSON text; the default hands it to parseItem as a JsonObject, so subclasses
 * override one of the two.
 */
public abstract class ListApi<Form extends ParamsProvider, Result> extends PagedListApi<Form, Result> {

    public ListApi(String baseUrl, Form form) {
        super(baseUrl, form);
    }

    public ListApi(String baseUrl, Form form, ApiCallback callback) {
        super(baseUrl, form, callback);
    }

    /**
     * A parse failure is thrown as IllegalStateException, which AbstractApi reports as an
     * ApiRequestException.
     */
    @Override
    public Result decodeItem(String json) {
        try {
            return parseItem(new JsonObject(json));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected Result parseItem(JsonObject json) throws ApiRequestException {
        throw new ApiRequestException("no item parser");
    }
}
