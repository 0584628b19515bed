/*
 * Posts a column id as a form parameter to the add path when add is true and to the remove path
 * otherwise, and reports through the updater callback.
 */
package unnamed;

/**
 * <p>
 * 专栏收藏，add or remove
 * <p/>
 */
public class ColumnInterestRequest extends FormPostApi<RequestParams, String> {
    public ColumnInterestRequest(int id, boolean add, ErrorCodeCallback<String> updater) {
        super(ArticleUrls.urlForPath(add ? "/column/interest/add" : "/column/interest/remove"), ColumnInterestRequest.buildParams(id), updater);
    }

    private static RequestParams buildParams(int id) {
        RequestParams params = new RequestParams();
        params.addParam("id", id);
        return params;
    }
}
