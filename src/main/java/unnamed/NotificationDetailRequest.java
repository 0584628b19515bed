/*
 * Fetches one notification's detail by id with an empty form through the inherited DataApi and
 * decodes the whole response into a NotificationDetail with JsonUtils.
 */
package unnamed;

import com.vallenix.android.module.feed.model.NotificationDetail;

/**
 * <p>
 * 通知详情
 */
public class NotificationDetailRequest extends DataApi<RequestParams.EmptyRequestParams, NotificationDetail> {
    public NotificationDetailRequest(long id) {
        // The id goes into the notification v2 detailinfo path as its id query value.
        super(ArticleUrls.notificationDetailUrl(id), RequestParams.EMPTY_FORM_INSTANCE);
    }


    @Override
    public NotificationDetail decodeResponse(String responseText) throws ApiRequestException {
        return parseDetail(responseText);
    }

    public NotificationDetail parseDetail(String string) throws ApiRequestException {
        // The detail is parsed with JsonUtils, which declares ApiRequestException.
        return JsonUtils.fromJson(string, NotificationDetail.class);
    }

}
