/*
 * Base for paged list APIs. ArrayResponseDecoder parses each reply, stores the server's total here
 * through setTotal, and builds the list by calling decodeItem on each item's JSON.
 */
package unnamed;

import java.util.List;

public abstract class PagedListApi<Form extends ParamsProvider, Result> extends ErrorCodeApi<Form, List<Result>> {
    /**
     * Stays 0 until a reply with code 1 is decoded.
     */
    private int total;

    public PagedListApi(String baseUrl, Form form) {
        this(baseUrl, form, null);
    }

    public PagedListApi(String baseUrl, Form form, ApiCallback callback) {
        super(baseUrl, form, callback);

        addInterceptor(new ArrayResponseDecoder<Result>());
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return this.total;
    }

    /**
     * Decode item from json string
     */
    public abstract Result decodeItem(String json);

}
