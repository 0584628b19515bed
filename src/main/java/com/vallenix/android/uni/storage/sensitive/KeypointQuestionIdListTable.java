/*
 * Stores lists of question ids as JSON text keyed by course, user, category and keypoint. The
 * public accessors take a ListCategoriesApi.Filter and map it to a category id with
 * FilterConverter before calling the private int-keyed versions, so a list must be read with the
 * same filter it was written with. Course-wide and per-user callbacks drop cached lists.
 */
package com.vallenix.android.uni.storage.sensitive;

import android.database.Cursor;

import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.storage.UniDbTable;

import unnamed.FilterConverter;
import unnamed.GlobalUpdateListener;
import unnamed.GsonUtils;
import unnamed.QuizUpdateListener;
import unnamed.RowMapper;
import unnamed.StringUtils2;
import unnamed.UserUpdateListener;

public class KeypointQuestionIdListTable extends UniDbTable implements GlobalUpdateListener, QuizUpdateListener, UserUpdateListener {

    public static final String KEYPOINT_QUESTION_ID_LIST_TABLE_NAME = "keypoint_question_id_list";
    public static final int KEYPOINT_QUESTION_ID_LIST_TABLE_VERSION = 9;
    public static final String KEYPOINT_QUESTION_ID_LIST_TABLE_CREATE_STMT =
            "CREATE TABLE IF NOT EXISTS " + KEYPOINT_QUESTION_ID_LIST_TABLE_NAME + " ("
                    + "courseId INT NOT NULL, "
                    + "userId INT NOT NULL, "
                    + "categoryId INT NOT NULL, "
                    + "keypointId INT NOT NULL, "
                    + "content TEXT, "
                    + "PRIMARY KEY(courseId, userId, categoryId, keypointId))";

    public KeypointQuestionIdListTable() {
        super(KEYPOINT_QUESTION_ID_LIST_TABLE_NAME, KEYPOINT_QUESTION_ID_LIST_TABLE_CREATE_STMT, KEYPOINT_QUESTION_ID_LIST_TABLE_VERSION);
    }

    /**
     * Converts the filter, then looks up the single row for this key; a row whose content is null
     * or empty comes back as null.
     */
    public int[] getKeypointQuestionIds(int courseId, int userId, ListCategoriesApi.Filter filter, int kpId) {
        return getKeypointQuestionIds(courseId, userId, FilterConverter.toCategoryId(filter), kpId);
    }

    public void setKeypointQuestionIds(int courseId, int userId, ListCategoriesApi.Filter filter, int kpId, int[] content) {
        setKeypointQuestionIds(courseId, userId, FilterConverter.toCategoryId(filter), kpId, content);
    }

    private int[] getKeypointQuestionIds(int courseId, int userId, int categoryId, int kpId) {
        return queryForObject("SELECT content FROM " + KEYPOINT_QUESTION_ID_LIST_TABLE_NAME + " WHERE courseId=? AND userId=? AND categoryId=? AND keypointId=?", new QuestionIdListReader(), courseId, userId, categoryId, kpId);
    }

    /**
     * REPLACE INTO keys on all four columns, so one row exists per (courseId, userId, categoryId,
     * kpId) and a later call overwrites it.
     */
    private void setKeypointQuestionIds(int courseId, int userId, int categoryId, int kpId, int[] content) {
        update("REPLACE INTO " + KEYPOINT_QUESTION_ID_LIST_TABLE_NAME
                        + " (courseId, userId, categoryId, keypointId, content)"
                        + " VALUES (?,?,?,?,?)",
                courseId, userId, categoryId, kpId, GsonUtils.toJsonOrNull(content));
    }

    @Override
    public void onGlobalUpdate(int courseId) {
        deleteItemsWithCourseId(courseId);
    }

    /**
     * Passes the user id to the base class's deleteItemsWithUserId; no course, category or
     * keypoint narrows this call.
     */
    @Override
    public void onQuizUpdate(int userId) {
        deleteItemsWithUserId(userId);
    }

    public static class QuestionIdListReader implements RowMapper<int[]> {
        @Override
        public int[] mapRow(Cursor cursor) throws Exception {
            return readQuestionIds(cursor);
        }

        /**
         * Decodes column 0 as a JSON int array, the form setKeypointQuestionIds writes through
         * GsonUtils.toJsonOrNull.
         */
        public int[] readQuestionIds(Cursor cursor) throws Exception {
            final String json = cursor.getString(0);
            return StringUtils2.isEmpty(json) ? null : GsonUtils.fromJson(json, int[].class);
        }
    }
}
