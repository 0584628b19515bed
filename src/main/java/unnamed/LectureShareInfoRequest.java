/*
 * GET-style data request for a lecture's share info, built from the cnt and lecture id, that
 * parses the reply body into a ShareInfo.
 */
package unnamed;

import com.vallenix.android.module.share.ShareInfo;

/**分享信息请求*/
public class LectureShareInfoRequest extends DataApi {
    public LectureShareInfoRequest(String cnt, long id) {
        super(KeApiUrls.lectureShareInfoUrl(cnt, id), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Object decodeResponse(String content) throws ApiRequestException {
        return parseShareInfo(content);
    }

    /**
     * 解析ShareInfo
     */
    public ShareInfo parseShareInfo(String content) throws ApiRequestException {
        return JsonUtils.fromJson(content, ShareInfo.class);
    }
}
