/*
 * Requests a subject's unfinished category exercises and parses the body into a BriefExerciseInfo
 * with the shared Gson. Offline caching is on, and empty responses are cached too. The cache
 * version key ties each entry to the user, three cache versions and a position.
 */
package unnamed;

import com.vallenix.android.uni.feature.exercise.latest.data.BriefExerciseInfo;

/**
 * 历史专项
 */

public class BriefExerciseInfoRequest extends BaseApi {

    /**
     * Used only as the last segment of the offline cache version key.
     */
    private final int position;

    @Override
    protected Object decodeResponse(String content) throws ApiRequestException {
        return parseResponse(content);
    }

    public BriefExerciseInfoRequest(String subject, int position) {
        super(CategoryExerciseUrls.unfinishedCategoryExercisesUrl(subject), RequestParams.EMPTY_FORM_INSTANCE);
        this.position = position;
    }

    protected BriefExerciseInfo parseResponse(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, BriefExerciseInfo.class);
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }

    @Override
    protected boolean isCacheEmptyResponse() {
        return true;
    }

    @Override
    protected String getOfflineCacheVersionKey() {
        // The key joins user id, commit version, answer version, quiz switch version and position
        // with underscores. For example, 42, 3, 7, 1 and 0 give 42_3_7_1_0.
        return String.format("%s_%s_%s_%s_%s",
                UserManager2.getInstance().getUserId(),
                CacheVersionManager.getInstance().getCacheVersion().getLastCommitVersion(),
                CacheVersionManager.getInstance().getCacheVersion().getLastAnswerVersion(),
                CacheVersionManager.getInstance().getCacheVersion().getQuizSwitchVersion(),
                position);
    }
}
