/*
 * Pages through the papers of a section, 15 per request from start. The list can be filtered by
 * one form parameter whose name is the caller's categoryKey. Each list item is parsed into a
 * Paper, and results may come from an offline cache keyed by the user id and four version
 * counters. The protected constructor accepts any PageRequestParams; SprintPaperListRequest uses
 * it to add its sprint filter.
 */
package unnamed;

import com.vallenix.android.uni.data.CacheVersion;
import com.vallenix.android.uni.data.paper.Paper;

import java.util.List;

public class PaperListRequest extends JsonListApi implements StatusCode {
    private final int sectionId;

    @Override
    protected Paper parseItem(JsonObject jobject) throws ApiRequestException {
        return parsePaper(jobject);
    }

    public PaperListRequest(int sectionId, int start, ApiCallback<List<Paper>> cb) {
        // Both public constructors fix the page length at 15 separately, so a different page size
        // has to be set in each.
        this(sectionId, new PaperListParams(start, 15), cb);
    }

    public PaperListRequest(int sectionId, String categoryKey, int categoryId, int start, ApiCallback<List<Paper>> cb) {
        this(sectionId, new PaperListParams(categoryKey, categoryId, start, 15), cb);
    }

    protected PaperListRequest(int sectionId, PageRequestParams pageRequestParams, ApiCallback<List<Paper>> cb) {
        super(CourseApiUrls.getPapersUrl(sectionId), pageRequestParams, cb);
        this.sectionId = sectionId;
    }

    protected Paper parsePaper(JsonObject jobject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jobject, Paper.class);
    }

    @Override
    public int getStatusCode() {
        return this.sectionId;
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }

    @Override
    protected String getOfflineCacheVersionKey() {
        CacheVersion cacheVersion = CacheVersionManager.getInstance().getCacheVersion();
        // Example: user 7 with global 3, answer 1, commit 2 and quiz switch 0 gives "7_3_1_2_0";
        // this version string does not include sectionId or start.
        return String.format("%s_%s_%s_%s_%s",
                UserManager2.getInstance().getUserId(),
                cacheVersion.getGlobalVersion(),
                cacheVersion.getLastAnswerVersion(),
                cacheVersion.getLastCommitVersion(),
                cacheVersion.getQuizSwitchVersion());
    }

    public static class PaperListParams extends PageRequestParams {
        public PaperListParams(int start, int len) {
            super(start, len);
        }

        public PaperListParams(String categoryKey, int categoryId, int start, int len) {
            super(start, len);
            // categoryKey becomes the parameter name: ("tagId", 4) adds a tagId parameter with the
            // value 4.
            addParam(categoryKey, categoryId);
        }
    }
}
