/*
 * Requests one Paper by two ids and parses the response object into a Paper through GsonUtils. A
 * categoryId form parameter is sent only when the three-argument constructor is used. Responses
 * may come from an offline cache whose version key joins the current user id with four cache
 * version counters, so a change to any of them gives a different key. getStatusCode reports
 * primaryId.
 */
package unnamed;

import com.vallenix.android.uni.data.CacheVersion;
import com.vallenix.android.uni.data.paper.Paper;

public class CategoryPaperRequest extends ObjectApi implements StatusCode {
    private final int primaryId;
    private final int secondaryId;

    @Override
    protected Paper parseObject(JsonObject jobject) throws ApiRequestException {
        return parsePaper(jobject);
    }

    protected CategoryPaperRequest(int primaryId, int secondaryId) {
        super(CourseApiUrls.getPaperUrl(primaryId, secondaryId), RequestParams.EMPTY_FORM_INSTANCE);
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
    }

    /**
     * Uses the same URL as the two-id constructor; only the form body differs, carrying
     * categoryId.
     */
    protected CategoryPaperRequest(int primaryId, int secondaryId, int categoryId) {
        super(CourseApiUrls.getPaperUrl(primaryId, secondaryId), new CategoryParams(categoryId));
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
    }

    @Override
    public int getStatusCode() {
        return primaryId;
    }

    protected Paper parsePaper(JsonObject jobject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jobject, Paper.class);
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }

    @Override
    protected String getOfflineCacheVersionKey() {
        CacheVersion cacheVersion = CacheVersionManager.getInstance().getCacheVersion();
        // Example: user 7 with global 3, answer 1, commit 2 and quiz switch 0 gives "7_3_1_2_0".
        // Keep the placeholder order fixed, or keys built before and after a change will differ.
        return String.format("%s_%s_%s_%s_%s",
                UserManager2.getInstance().getUserId(),
                cacheVersion.getGlobalVersion(),
                cacheVersion.getLastAnswerVersion(),
                cacheVersion.getLastCommitVersion(),
                cacheVersion.getQuizSwitchVersion());
    }

    public static class CategoryParams extends RequestParams {
        public CategoryParams(int categoryId) {
            addParam("categoryId", categoryId);
        }
    }
}
