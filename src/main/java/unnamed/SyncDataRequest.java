/*
 * Asks the sync URL for a category's data and sends the caller's dataVersion as the only form
 * parameter. The response object is parsed into SyncData. The request keeps no fields; the
 * category id only shapes the URL.
 */
package unnamed;

import com.vallenix.android.uni.data.SyncData;

public class SyncDataRequest extends ObjectApi {

    @Override
    protected SyncData parseObject(JsonObject jobject) throws ApiRequestException {
        return parseSyncData(jobject);
    }

    public SyncDataRequest(int categoryId, long dataVersion) {
        super(CourseApiUrls.getSyncUrl(categoryId), new SyncDataParams(dataVersion));
    }

    protected SyncData parseSyncData(JsonObject jobject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jobject, SyncData.class);
    }

    @Override
    protected String apiName() {
        return SyncDataRequest.class.getSimpleName();
    }

    public static class SyncDataParams extends RequestParams {

        public SyncDataParams(long dataVersion) {
            addParam("dataVersion", dataVersion);
        }
    }
}
