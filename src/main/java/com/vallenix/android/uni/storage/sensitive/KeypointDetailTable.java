/*
 * Caches one JSON-serialized keypoint detail per course and keypoint in the keypoint_detail table,
 * using the update and queryForObject helpers from UniDbTable. setKeypointDetail writes a row and
 * getKeypointDetail reads it back, decoding it with KeypointDetailReader. The two update callbacks
 * delete cached rows, so later reads for those keys find no row.
 */
package com.vallenix.android.uni.storage.sensitive;

import android.database.Cursor;

import com.vallenix.android.uni.data.KeypointDetail;
import com.vallenix.android.uni.storage.UniDbTable;

import unnamed.ArrayFormatUtils;
import unnamed.GlobalUpdateListener;
import unnamed.GsonUtils;
import unnamed.KeypointUpdateListener;
import unnamed.RowMapper;
import unnamed.StringUtils2;

public class KeypointDetailTable extends UniDbTable implements GlobalUpdateListener, KeypointUpdateListener {

    private static final String KEYPOINT_DETAIL_TABLE_NAME = "keypoint_detail";
    private static final int KEYPOINT_DETAIL_TABLE_VERSION = 7;
    private static final String KEYPOINT_DETAIL_TABLE_CREATE_STMT =
            "CREATE TABLE IF NOT EXISTS " + KEYPOINT_DETAIL_TABLE_NAME + " ("
                    + "courseId INT NOT NULL, "
                    + "keypointId INT NOT NULL, "
                    + "json TEXT, "
                    + "PRIMARY KEY(courseId, keypointId))";

    public KeypointDetailTable() {
        super(KEYPOINT_DETAIL_TABLE_NAME, KEYPOINT_DETAIL_TABLE_CREATE_STMT, KEYPOINT_DETAIL_TABLE_VERSION);
    }

    /**
     * REPLACE INTO overwrites any existing row with the same (courseId, keypointId) key, so
     * calling this twice keeps only the latest detail.
     */
    public void setKeypointDetail(int courseId, int keypointId, KeypointDetail keypointDetail) {
        update("REPLACE INTO " + KEYPOINT_DETAIL_TABLE_NAME
                        + " (courseId, keypointId, json)"
                        + " VALUES (?, ?, ?)",
                courseId, keypointId, GsonUtils.toJsonOrNull((Object) keypointDetail));
    }

    public KeypointDetail getKeypointDetail(int courseId, int keypointId) {
        return queryForObject("SELECT json FROM " + KEYPOINT_DETAIL_TABLE_NAME + " WHERE courseId=? AND keypointId=?", new KeypointDetailReader(), courseId, keypointId);
    }

    @Override
    public void onGlobalUpdate(int courseId) {
        deleteItemsWithCourseId(courseId);
    }

    @Override
    public void onKeypointUpdate(int courseId, int[] keypointIds) {
        update("DELETE FROM " + tableName()
                        + " WHERE courseId=?"
                        + " AND keypointId IN " + ArrayFormatUtils.toTupleString(keypointIds),
                courseId);
    }

    public static class KeypointDetailReader implements RowMapper<KeypointDetail> {

        @Override
        public KeypointDetail mapRow(Cursor cursor) throws Exception {
            return readKeypointDetail(cursor);
        }

        /**
         * Reads column 0, the only column getKeypointDetail selects; a null or empty stored value
         * yields null instead of a parse attempt.
         */
        public KeypointDetail readKeypointDetail(Cursor cursor) throws Exception {
            final String json = cursor.getString(0);
            return StringUtils2.isEmpty(json) ? null : GsonUtils.fromJson(json, KeypointDetail.class);
        }
    }
}
