/*
 * PagedListApi variant whose callback type is narrowed to an ErrorCodeCallback of the result list;
 * decoding is inherited unchanged.
 */
package unnamed;

import java.util.List;

public abstract class ListResultApi<Form extends ParamsProvider, Result> extends PagedListApi<Form, Result> {
    public ListResultApi(String baseUrl, Form form) {
        super(baseUrl, form);
    }

    public ListResultApi(String baseUrl, Form form, ErrorCodeCallback<List<Result>> callback) {
        super(baseUrl, form, callback);
    }
}
