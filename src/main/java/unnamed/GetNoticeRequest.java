/*
 * Fetches one Notice by id through DataApi and decodes the whole response body with GsonHolder's
 * alternate Gson; UpdateNoticeRequest writes to the same URL.
 */
package unnamed;

import com.vallenix.android.im.timchat.model.Notice;

public class GetNoticeRequest extends DataApi<RequestParams, Notice> {

    @Override
    public Notice decodeResponse(String responseText) throws ApiRequestException {
        return parseBody(responseText);
    }

    public GetNoticeRequest(long noticeId) {
        super(ImApiUrls.getNoticeUrl(noticeId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public Notice parseBody(String content) throws ApiRequestException {
        return GsonHolder.getAltGson().fromJson(content, Notice.class);
    }
}
