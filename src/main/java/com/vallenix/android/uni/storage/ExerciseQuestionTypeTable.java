/*
 * Stores an int array of types for each courseId and exerciseId pair as JSON text, written with
 * GsonUtils.toJsonOrNull and read back by QuestionTypesMapper as an int[].
 */
package com.vallenix.android.uni.storage;

import android.database.Cursor;

import unnamed.GsonUtils;
import unnamed.RowMapper;
import unnamed.TableSupport;

public class ExerciseQuestionTypeTable extends UniDbTable implements TableSupport {

    public final static int QUESTION_TYPE_TABLE_VERSION = 6;

    public final static String QUESTION_TYPE_TABLE_NAME = "question_type";

    public final static String QUESTION_TYPE_TABLE_CREATE_STMT = "CREATE TABLE IF NOT EXISTS " + QUESTION_TYPE_TABLE_NAME +
            " (courseId INT NOT NULL, exerciseId INT NOT NULL, types TEXT, PRIMARY KEY(courseId, exerciseId))";

    public ExerciseQuestionTypeTable() {
        super(QUESTION_TYPE_TABLE_NAME, QUESTION_TYPE_TABLE_CREATE_STMT, QUESTION_TYPE_TABLE_VERSION);
    }

    public int[] get(int courseId, int exerciseId) {
        // The mapper is typed RowMapper<int[]>, so the result comes back as int[] without a cast,
        // unlike the raw mappers used by the other tables.
        return queryForObject("SELECT types FROM " + QUESTION_TYPE_TABLE_NAME + " WHERE courseId=? AND exerciseId=?",
                new QuestionTypesMapper(), courseId, exerciseId);
    }

    public void set(int courseId, int exerciseId, int[] types) {
        // REPLACE keeps only the latest array for each course and exercise pair.
        update("REPLACE INTO " + QUESTION_TYPE_TABLE_NAME + " (courseId, exerciseId, types) VALUES (?,?,?)",
                courseId, exerciseId, GsonUtils.toJsonOrNull(types));
    }

    public static class QuestionTypesMapper implements RowMapper<int[]> {
        @Override
        public int[] mapRow(Cursor cursor) throws Exception {
            // mapRow only delegates, so readTypes can be called on its own with a cursor whose
            // column 0 holds the types text.
            return readTypes(cursor);
        }

        public int[] readTypes(Cursor cursor) throws Exception {
            // Column 0 is parsed directly with no empty check, so a null or empty types value goes
            // straight to fromJson.
            return GsonUtils.fromJson(cursor.getString(0), int[].class);
        }
    }
}
