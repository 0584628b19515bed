/*
 * Asks the server which of the given target ids are collected under one tiku prefix, and returns
 * them as an integer list. Offline caching is on, keyed by user and cache versions.
 */
package unnamed;

import com.vallenix.android.uni.data.CacheVersion;

/**
 * 获取当前课程收藏的题目列表
 */
public class CollectListRequest extends IntegerListApi<RequestParams.EmptyRequestParams> implements StatusCode {
    private String tikuPrefix;

    public CollectListRequest(String tikuPrefix, int[] targetIds) {
        // The ids are joined into the URL query, so the response can only contain ids from this
        // batch.
        super(QuizUrls.collectsBatchUrl(tikuPrefix, targetIds), RequestParams.EMPTY_FORM_INSTANCE);
        this.tikuPrefix = tikuPrefix;
    }

    @Override
    public int getStatusCode() {
        return CourseManager.getInstance().getCurrentCourseId();
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }

    @Override
    protected String getOfflineCacheVersionKey() {
        // Key joins user id, global, quiz-switch and collect versions: user 42 with versions 3, 1
        // and 7 gives "42_3_1_7", so a change in any of them yields a different key.
        CacheVersion cv = CacheVersionManager.getInstance().getCacheVersion();
        return String.format("%s_%s_%s_%s",
                UserManager2.getInstance().getUserId(), cv.getGlobalVersion(),
                cv.getQuizSwitchVersion(), cv.getCollectVersion());
    }
}
