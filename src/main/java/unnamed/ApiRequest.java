package unnamed;

/**
 * One page of a list at a fixed url, in the api2 envelope {"code": 1, "datas": [...], "total": n};
 * getTotal counts all pages. Subclasses decode one item in parseEpisode.
 */
public abstract class ApiRequest<T> extends PagedListApi<RequestParams.EmptyRequestParams, T> {

    public ApiRequest(String url) {
        super(url, RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public T decodeItem(String json) {
        return parseEpisode(json);
    }

    public abstract T parseEpisode(String json);
}
