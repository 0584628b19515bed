/*
 * Caches laws as JSON per course and law id. get returns an array ordered like the requested ids,
 * filled by CollectionUtils.fillByIds with LawIdExtractor. getWithoutPermute returns the query
 * rows as a list in whatever order the database yields. Writes use REPLACE INTO keyed by
 * (courseId, id), and onGlobalUpdate removes a course's rows.
 */
package com.vallenix.android.uni.storage.sensitive;

import android.database.Cursor;

import com.vallenix.android.uni.data.sikao.Law;
import com.vallenix.android.uni.storage.UniDbTable;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArrayFormatUtils;
import unnamed.CollectionUtil;
import unnamed.CollectionUtils;
import unnamed.GlobalUpdateListener;
import unnamed.GsonUtils;
import unnamed.RowMapper;
import unnamed.StringUtils2;

public class LawTable extends UniDbTable implements GlobalUpdateListener {

    private static final String TABLE_NAME = "law";
    private static final int TABLE_VERSION = 15;
    private static final String TABLE_CREATE_STMT =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                    + "courseId INT NOT NULL, "
                    + " id INT NOT NULL, "
                    + " json TEXT, "
                    + " PRIMARY KEY(courseId, id))";

    public LawTable() {
        super(TABLE_NAME, TABLE_CREATE_STMT, TABLE_VERSION);
    }

    public Law[] get(int courseId, int[] groupIds) {
        Law[] laws;
        // An empty id list returns an empty array without a query, so no SQL with an empty IN list
        // is built.
        if (CollectionUtil.isEmpty(groupIds)) {
            laws = new Law[0];
        } else {
            final List<Law> lawList = query("SELECT json FROM " + TABLE_NAME + " WHERE courseId=? AND id IN " + ArrayFormatUtils.toTupleString(groupIds), new LawReader(), courseId);
            // One slot per requested id: for groupIds {4, 2} the array has length 2, and any slot
            // fillByIds does not set stays null.
            laws = new Law[groupIds.length];
            CollectionUtils.fillByIds(lawList, groupIds, laws, new LawIdExtractor());
        }
        return laws;
    }

    public List<Law> getWithoutPermute(int courseId, int[] groupIds) {
        return CollectionUtil.isEmpty(groupIds) ?
                new ArrayList<Law>() :
                query("SELECT json FROM " + TABLE_NAME + " WHERE courseId=? AND id IN " + ArrayFormatUtils.toTupleString(groupIds), new LawReader(), courseId);
    }

    public void set(int courseId, Law law) {
        update("REPLACE INTO " + TABLE_NAME + " (courseId, id, json) VALUES (?, ?, ?)",
                courseId, law.getId(), GsonUtils.toJsonOrNull((Object) law));
    }

    public void set(int courseId, List<Law> laws) {
        // Null entries are skipped because set(int, Law) calls law.getId(), which would throw on
        // null.
        for (Law law : laws) {
            if (law != null) {
                set(courseId, law);
            }
        }
    }

    @Override
    public void onGlobalUpdate(int courseId) {
        deleteItemsWithCourseId(courseId);
    }

    public static class LawReader implements RowMapper<Law> {

        @Override
        public Law mapRow(Cursor cursor) throws Exception {
            return readLaw(cursor);
        }

        public Law readLaw(Cursor cursor) throws Exception {
            // Looks the column up by name; the queries select only json, so this resolves to
            // column 0.
            final String json = cursor.getString(cursor.getColumnIndex("json"));
            return StringUtils2.isEmpty(json) ? null : GsonUtils.fromJson(json, Law.class);
        }
    }

    public static class LawIdExtractor implements CollectionUtils.IdExtractor<Law> {
        @Override
        public int extractId(Law law) {
            return law.getId();
        }
    }
}
