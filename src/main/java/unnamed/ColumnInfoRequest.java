/*
 * Fetches one column's details by id through the inherited DataApi, sending the id as a request
 * parameter. JsonUtils decodes the whole response body into a Column, and the parent receives the
 * updater callback.
 */
package unnamed;

import com.vallenix.android.module.feed.model.Column;

/**
 * <p>
 * 获取专栏信息详情
 */
public class ColumnInfoRequest extends DataApi {
    public ColumnInfoRequest(int id, ErrorCodeCallback<Column> updater) {
        super(ArticleUrls.urlForPath("/column/info"), ColumnInfoRequest.buildParams(id), updater);
    }

    @Override
    public Object decodeResponse(String responseText) throws ApiRequestException {
        return parseColumn(responseText);
    }

    /**
     * ApiRequestException from JsonUtils.fromJson propagates out of decodeResponse.
     */
    public Column parseColumn(String string) throws ApiRequestException {
        return JsonUtils.fromJson(string, Column.class);
    }

    private static RequestParams buildParams(int id) {
        RequestParams params = new RequestParams();
        params.addParam("id", id);
        return params;
    }
}
