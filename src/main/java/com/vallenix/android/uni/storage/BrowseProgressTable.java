/*
 * Stores one integer progress value per course, type string and keypoint, with those three columns
 * forming the composite primary key; reads and writes go through the inherited query and update
 * helpers.
 */
package com.vallenix.android.uni.storage;

import unnamed.IntegerRowMapper;

public class BrowseProgressTable extends UniDbTable {

    public static final int BROWSE_PROGRESS_TABLE_VERSION = 6;

    public static final String BROWSE_PROGRESS_TABLE_NAME = "browse_progress";

    public static final String BROWSE_PROGRESS_TABLE_CREATE_STMT = "CREATE TABLE IF NOT EXISTS " + BROWSE_PROGRESS_TABLE_NAME
            + " (courseId INT NOT NULL, type VARCHAR(255) NOT NULL, keypointId INT NOT NULL, progress INT NOT NULL, PRIMARY KEY(courseId, type, keypointId))";

    public BrowseProgressTable() {
        super(BROWSE_PROGRESS_TABLE_NAME, BROWSE_PROGRESS_TABLE_CREATE_STMT, BROWSE_PROGRESS_TABLE_VERSION);
    }

    public int getProgress(int courseId, String type, int keypointId) {
        Integer progress = queryForObject("SELECT progress FROM " + BROWSE_PROGRESS_TABLE_NAME + " WHERE courseId=? AND type=? AND keypointId=?",
                new IntegerRowMapper(), courseId, type, keypointId);
        // A null result from the query is turned into 0, so callers always get a plain int back.
        return progress == null ? 0 : progress;
    }

    public void setProgress(int courseId, String type, int keypointId, int progress) {
        // REPLACE INTO overwrites any row with the same courseId, type and keypointId, so each key
        // keeps only its latest progress.
        update("REPLACE INTO " + BROWSE_PROGRESS_TABLE_NAME + " (courseId, type, keypointId, progress) VALUES (?,?,?,?)",
                courseId, type, keypointId, progress);
    }
}
