/*
 * Loads a keypoint tree for a course filtered to errors, collected items or notes. The filter
 * chooses both the URL and the offline cache key. Each list item is parsed into a QKeypoint, and
 * getStatusCode reports the courseId. Any other filter value makes the constructor throw
 * RuntimeException through resolveFilterPath. A null filter throws NullPointerException from the
 * switch.
 */
package unnamed;

import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.data.CacheVersion;
import com.vallenix.android.uni.data.list.QKeypoint;

public class KeypointListRequest extends ItemListApi implements StatusCode {
    private final int categoryId;
    private ListCategoriesApi.Filter filter;

    @Override
    protected QKeypoint parseItem(JsonObject jobject) throws ApiRequestException {
        return parseKeypoint(jobject);
    }

    public KeypointListRequest(int courseId, ListCategoriesApi.Filter filter) {
        super(resolveFilterPath(courseId, filter), null);
        this.categoryId = courseId;
        this.filter = filter;
    }

    protected QKeypoint parseKeypoint(JsonObject jobject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jobject, QKeypoint.class);
    }

    @Override
    public int getStatusCode() {
        return this.categoryId;
    }

    public static String resolveFilterPath(int courseId, ListCategoriesApi.Filter filter) {
        switch (filter) {
            case ERROR:
                return CourseApiUrls.getErrorKeypointTreeUrl(courseId);
            case COLLECT:
                return CourseApiUrls.getCollectKeypointTreeUrl(courseId);
            case NOTES:
                return CourseApiUrls.getNotesKeypointTreeUrl(courseId);
        }
        // Reached only for a filter value that none of the three cases names.
        throw new RuntimeException();
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }

    @Override
    protected String getOfflineCacheVersionKey() {
        CacheVersion cacheVersion = CacheVersionManager.getInstance().getCacheVersion();
        String key = String.format("%s_%s_%s",
                UserManager2.getInstance().getUserId(),
                cacheVersion.getGlobalVersion(),
                cacheVersion.getQuizSwitchVersion());
        // Of the error, collect and note versions, only the one matching the filter is appended.
        // Example: user 7, global 3, quiz switch 1 and COLLECT with collect version 9 gives
        // "7_3_1_9".
        switch (filter) {
            case ERROR:
                return String.format("%s_%s", key, cacheVersion.getErrorVersion());
            case COLLECT:
                return String.format("%s_%s", key, cacheVersion.getCollectVersion());
            case NOTES:
                return String.format("%s_%s", key, cacheVersion.getNoteVersion());
        }
        throw new RuntimeException();
    }
}
