/*
 * Deprecated request that fetches ShareInfo for a share type from the report/share/info endpoint.
 * Three factories pick the "type" parameter value and whether an id is sent, and the response JSON
 * is parsed through GsonUtils.
 */
package unnamed;

import com.vallenix.android.module.share.ShareInfo;

@Deprecated
public class ShareInfoRequest extends ObjectApi implements StatusCode {
    private int shareType;

    @Override
    protected Object parseObject(JsonObject jsonObject) throws ApiRequestException {
        return this.parseShareInfo(jsonObject);
    }

    public static ShareInfoRequest createForType(int shareType) {
        // Sends type 1 with no id.
        return new ShareInfoRequest(shareType, ShareTypeParams.typeOne());
    }

    public static ShareInfoRequest createForTypeAndId(int shareType, int id) {
        // Sends type 3 together with the id.
        return new ShareInfoRequest(shareType, ShareTypeParams.typeThree(id));
    }

    public static ShareInfoRequest createForAltTypeAndId(int shareType, int id) {
        // Sends type 2 together with the id.
        return new ShareInfoRequest(shareType, ShareTypeParams.typeTwo(id));
    }

    private ShareInfoRequest(int shareType, ShareTypeParams params) {
        super(shareInfoUrl(shareType), params);
        this.shareType = shareType;
    }

    private static String shareInfoUrl(int shareType) {
        // shareType is also used as a course id: getPrefixById turns it into the prefix that picks
        // the API host.
        return String.format("%s/report/share/info",
                TikuHostConfig.getApiUrl(CourseManager.getInstance().getPrefixById(shareType)));
    }

    protected ShareInfo parseShareInfo(JsonObject jsonObject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jsonObject, ShareInfo.class);
    }

    @Override
    protected String apiName() {
        return ShareInfoRequest.class.getSimpleName();
    }

    @Override
    public int getStatusCode() {
        // The status code is the share type itself.
        return this.shareType;
    }

    /**
     * Params carry "type" and, for types 2 and 3, "id"; the private constructors leave the three
     * factories as the only way to build them.
     */
    public static class ShareTypeParams extends RequestParams {
        private ShareTypeParams() {

        }

        private ShareTypeParams(int type) {
            addParam("type", type);
        }

        private ShareTypeParams(int type, int id) {
            addParam("type", type);
            addParam("id", id);
        }

        public static ShareTypeParams typeOne() {
            return new ShareTypeParams(1);
        }

        public static ShareTypeParams typeThree(int id) {
            return new ShareTypeParams(3, id);
        }

        public static ShareTypeParams typeTwo(int id) {
            return new ShareTypeParams(2, id);
        }
    }
}
