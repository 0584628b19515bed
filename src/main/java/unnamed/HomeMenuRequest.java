/*
 * Requests the home menu for a homeId, passing no params object, and parses the response into a
 * HomeMenu. Offline caching is on. The key joins the user id with six version counters covering
 * answers, commits, collections, errors, notes and the quiz switch, so an update to any of them
 * gives a new key.
 */
package unnamed;

import com.vallenix.android.uni.data.CacheVersion;
import com.vallenix.android.uni.data.protal.HomeMenu;

public class HomeMenuRequest extends ObjectApi implements StatusCode {
    private final int homeId;

    @Override
    protected HomeMenu parseObject(JsonObject jobject) throws ApiRequestException {
        return parseHomeMenu(jobject);
    }

    public HomeMenuRequest(int homeId) {
        super(CourseApiUrls.getMenuUrl(homeId), null);
        this.homeId = homeId;
    }

    protected HomeMenu parseHomeMenu(JsonObject jobject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jobject, HomeMenu.class);
    }

    @Override
    public int getStatusCode() {
        return this.homeId;
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }

    @Override
    protected String getOfflineCacheVersionKey() {
        CacheVersion cacheVersion = CacheVersionManager.getInstance().getCacheVersion();
        // Example: user 7 with versions 1 through 6 in this order yields "7_1_2_3_4_5_6". Unlike
        // CategoryPaperRequest's key, this one leaves out the global version.
        return String.format("%s_%s_%s_%s_%s_%s_%s",
                UserManager2.getInstance().getUserId(),
                cacheVersion.getLastAnswerVersion(),
                cacheVersion.getLastCommitVersion(),
                cacheVersion.getCollectVersion(),
                cacheVersion.getErrorVersion(),
                cacheVersion.getNoteVersion(),
                cacheVersion.getQuizSwitchVersion());
    }
}
