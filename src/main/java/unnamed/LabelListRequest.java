/*
 * List request for the labels at the URL built from the given label. The base list API hands each
 * JSON element to parseItem, which unwraps it into a Label. Offline caching is enabled, keyed by
 * the current global cache version turned into a string, and the status code is the configured
 * database version.
 */
package unnamed;

import com.vallenix.android.essay.feature.historyexam.data.Label;

public class LabelListRequest extends ListApi
        implements StatusCode {

    @Override
    protected Object parseItem(JsonObject json) throws ApiRequestException {
        return parseLabels(json);
    }

    @Override
    protected String apiName() {
        return "ListLabel";
    }

    public LabelListRequest(String label) {
        super(ApiUrls.getLabelsUrl(label), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected Label parseLabels(JsonObject json) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(json, Label.class);
    }

    @Override
    public int getStatusCode() {
        return EssayConfig.getInstance().getDbVersion();
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }

    @Override
    protected String getOfflineCacheVersionKey() {
        return CacheVersionProvider.getInstance().currentVersion().getGlobalVersion() + "";
    }
}
