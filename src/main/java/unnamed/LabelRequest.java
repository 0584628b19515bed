/*
 * Fetches the label list for a paper and parses each item into a Label. Offline caching is keyed
 * only by the global cache version, and getStatusCode reports the paperId.
 */
package unnamed;

import com.vallenix.android.uni.data.CacheVersion;
import com.vallenix.android.uni.data.paper.Label;

public class LabelRequest extends ItemListApi implements StatusCode {
    private final int labelId;

    @Override
    protected Label parseItem(JsonObject jobject) throws ApiRequestException {
        return parseLabel(jobject);
    }

    public LabelRequest(int paperId) {
        super(CourseApiUrls.getLabelsUrl(paperId), null);
        this.labelId = paperId;
    }

    protected Label parseLabel(JsonObject jobject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jobject, Label.class);
    }

    @Override
    public int getStatusCode() {
        return this.labelId;
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }

    @Override
    protected String getOfflineCacheVersionKey() {
        CacheVersion cacheVersion = CacheVersionManager.getInstance().getCacheVersion();
        // The key depends on neither the user nor the paper. Example: global version 5 gives the
        // key "5", and only a change in that version gives a new key.
        return "" + cacheVersion.getGlobalVersion();
    }
}
