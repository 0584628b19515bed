/*
 * Fetches a simple user report and parses the response object into a SimpleUserReport. One
 * constructor looks it up by category and sheet, the other by subject and sheet. Offline caching
 * is on: the key joins the logged-in user id, three version counters and the userId field, so
 * different userId values give different keys. getStatusCode reports the category id.
 */
package unnamed;

import com.vallenix.android.uni.data.CacheVersion;
import com.vallenix.android.uni.data.protal.SimpleUserReport;

public class UserReportRequest extends ObjectApi implements StatusCode {
    private final int sourceId;
    private final int userId;

    @Override
    protected SimpleUserReport parseObject(JsonObject jobject) throws ApiRequestException {
        return parseUserReport(jobject);
    }

    @Deprecated
    public UserReportRequest(int category, int sheetId) {
        super(CourseApiUrls.getSimpleReportUrl(category, sheetId), null);
        this.sourceId = category;
        // This constructor fills userId from QuizManager's current quiz id, read once when the
        // request is built.
        this.userId = QuizManager.getInstance().getCurrentQuizId();
    }

    public UserReportRequest(String subject, int categoryId, int sheetId, int userId) {
        super(CourseApiUrls.getSubjectSimpleReportUrl(subject, sheetId), null);
        this.sourceId = categoryId;
        this.userId = userId;
    }

    protected SimpleUserReport parseUserReport(JsonObject jobject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jobject, SimpleUserReport.class);
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }

    @Override
    protected String getOfflineCacheVersionKey() {
        CacheVersion cacheVersion = CacheVersionManager.getInstance().getCacheVersion();
        // Example: user 7 with answer 1, commit 2, quiz switch 0 and userId 42 gives "7_1_2_0_42".
        return String.format("%s_%s_%s_%s_%s",
                UserManager2.getInstance().getUserId(),
                cacheVersion.getLastAnswerVersion(),
                cacheVersion.getLastCommitVersion(),
                cacheVersion.getQuizSwitchVersion(),
                userId);
    }

    @Override
    public int getStatusCode() {
        return this.sourceId;
    }
}
