/*
 * Saves one ExerciseReport per course, user and report id as JSON in the content column and reads
 * it back through ReportMapper. The three ids together form the primary key, so a later setReport
 * for the same triple replaces the earlier report.
 */
package com.vallenix.android.uni.storage;

import android.database.Cursor;

import com.vallenix.android.uni.data.question.report.ExerciseReport;

import unnamed.GsonUtils;
import unnamed.RowMapper;
import unnamed.StringUtils2;
import unnamed.TableSupport;

public class ExerciseReportTable extends UniDbTable implements TableSupport {

    public final static int EXERCISE_REPORT_TABLE_VERSION = 13;

    public final static String EXERCISE_REPORT_TABLE_NAME = "exercise_report";

    /**
     * Having both userId and courseId columns lets the inherited deleteItems helper from
     * UniDbTable clear one user's reports for a course.
     */
    public final static String CREATE_EXERCISE_REPORT_TABLE_STMT = "CREATE TABLE IF NOT EXISTS " + EXERCISE_REPORT_TABLE_NAME +
            " (courseId INT NOT NULL,userId INT NOT NULL,id INT NOT NULL,content TEXT,PRIMARY KEY(courseId, userId, id))";

    public ExerciseReportTable() {
        super(EXERCISE_REPORT_TABLE_NAME, CREATE_EXERCISE_REPORT_TABLE_STMT, EXERCISE_REPORT_TABLE_VERSION);
    }

    public ExerciseReport getReport(int courseId, int userId, int id) {
        return queryForObject("SELECT content FROM " + EXERCISE_REPORT_TABLE_NAME + " WHERE courseId=? AND userId=? AND id=?",
                new ReportMapper(), courseId, userId, id);
    }

    public void setReport(int courseId, int userId, int id, ExerciseReport exerciseReport) {
        update("REPLACE INTO " + EXERCISE_REPORT_TABLE_NAME + " (courseId, userId, id, content) VALUES (?,?,?,?)",
                courseId, userId, id, GsonUtils.toJsonOrNull(exerciseReport));
    }

    public static class ReportMapper implements RowMapper {
        @Override
        public Object mapRow(Cursor cursor) throws Exception {
            return readReport(cursor);
        }

        public ExerciseReport readReport(Cursor cursor) throws Exception {
            String json = cursor.getString(0);
            // Column 0 is the content column selected by getReport; null or empty content gives
            // null rather than a parse attempt.
            return StringUtils2.isEmpty(json) ? null : GsonUtils.fromJson(json, ExerciseReport.class);
        }
    }
}
