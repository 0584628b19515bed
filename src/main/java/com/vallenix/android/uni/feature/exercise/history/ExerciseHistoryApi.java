/*
 * Requests one page of a user's exercise history for a course and sheet type, starting at a
 * cursor. The JSON reply is parsed with Gson into an ApiResult, which holds the next cursor and
 * the exercises. Offline caching is turned on, and the cache key ties stored replies to the
 * current user and three cache versions.
 */
package com.vallenix.android.uni.feature.exercise.history;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.data.CacheVersion;
import com.vallenix.android.uni.data.question.Exercise;

import java.util.ArrayList;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.CacheVersionManager;
import unnamed.CategoryExerciseUrls;
import unnamed.GsonUtils;
import unnamed.RequestParams;
import unnamed.UserManager2;

public class ExerciseHistoryApi extends BaseApi {

    @Override
    protected Object decodeResponse(String data) throws ApiRequestException {
        return parseResult(data);
    }

    public static class ApiResult extends BaseData {
        private int cursor;
        private ArrayList<Exercise> datas;

        public int getCursor() {
            return cursor;
        }

        public void setCursor(int cursor) {
            this.cursor = cursor;
        }

        public ArrayList<Exercise> getDatas() {
            // Never returns null: when the list is missing, a new empty list is returned but not
            // stored, so adding to it does not change later results.
            return datas == null ? new ArrayList<Exercise>() : datas;
        }

        public void setDatas(ArrayList<Exercise> datas) {
            this.datas = datas;
        }
    }

    public ExerciseHistoryApi(int tiCourse, int sheetType, int cursor) {
        super(CategoryExerciseUrls.categoryExercisesUrl(tiCourse, sheetType, cursor),
                RequestParams.EMPTY_FORM_INSTANCE);
    }

    /**
     * decodeResponse delegates here, so a subclass can override this method to change how the
     * reply is parsed.
     */
    protected ApiResult parseResult(String data) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(data, ApiResult.class);
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }

    @Override
    protected String getOfflineCacheVersionKey() {
        // Joins the user id, last answer version, last commit version and quiz switch version with
        // underscores, giving a key such as "42_7_3_1". A change in any one of them yields a
        // different key, so data cached under the older key no longer matches.
        CacheVersion cacheVersion = CacheVersionManager.getInstance().getCacheVersion();
        return String.format("%s_%s_%s_%s", UserManager2.getInstance().getUserId(),
                cacheVersion.getLastAnswerVersion(), cacheVersion.getLastCommitVersion(), cacheVersion.getQuizSwitchVersion());
    }
}
