/*
 * Keeps one JSON blob of ExerciseLocalData per exercise and question, keyed on that pair. setData
 * serialises through the object's own writeJson, and getData parses the stored text back with
 * LocalDataMapper.
 */
package com.vallenix.android.uni.storage;

import android.database.Cursor;

import com.vallenix.android.uni.data.question.ExerciseLocalData;

import unnamed.GsonUtils;
import unnamed.RowMapper;
import unnamed.StringUtils2;
import unnamed.TableSupport;

public class ExerciseLocalDataTable extends UniDbTable implements TableSupport {

    private static final String TABLE_NAME = "exercise_local_data";
    private static final int TABLE_VERSION = 18;

    private static final String TABLE_CREATE_STMT
            = "CREATE TABLE IF NOT EXISTS exercise_local_data (exerciseId INT NOT NULL, questionId INT NOT NULL, json TEXT, PRIMARY KEY(exerciseId, questionId))";

    public ExerciseLocalDataTable() {
        super(TABLE_NAME, TABLE_CREATE_STMT, TABLE_VERSION);
    }

    public void setData(int exerciseId, int questionId, ExerciseLocalData data) {
        // data must be non-null because writeJson is called on it; REPLACE overwrites the earlier
        // row for the same exercise and question.
        update("REPLACE INTO " + TABLE_NAME + " (exerciseId, questionId, json) VALUES (?, ?, ?)",
                exerciseId, questionId, data.writeJson());
    }

    public ExerciseLocalData getData(int exerciseId, int questionId) {
        return queryForObject("SELECT json FROM " + TABLE_NAME + " WHERE exerciseId=? AND questionId=? ",
                new LocalDataMapper(),
                exerciseId, questionId);
    }

    public void deleteData(int exerciseId) {
        // Removes the rows for every question under this exercise in one statement.
        update("DELETE FROM " + TABLE_NAME + " WHERE exerciseId=?", exerciseId);
    }

    public static class LocalDataMapper implements RowMapper {
        @Override
        public Object mapRow(Cursor cursor) throws Exception {
            return readData(cursor);
        }

        public ExerciseLocalData readData(Cursor cursor) throws Exception {
            String json = cursor.getString(0);
            // A null or empty stored value yields null instead of a parse attempt.
            return StringUtils2.isEmpty(json) ? null : GsonUtils.parseJson(json, ExerciseLocalData.class);
        }
    }
}
