/*
 * Stores highlight areas as JSON per course, exercise and question-or-material id. Reads batch the
 * ids into one IN query and then line the decoded objects up with the requested ids, so results
 * come back in request order. Writes take the exercise and item id from each HighlightAreas object
 * and only the course id from the caller.
 */
package com.vallenix.android.uni.storage;

import android.database.Cursor;

import com.vallenix.android.common.data.UbbView.HighlightAreas;

import java.util.List;

import unnamed.ArrayFormatUtils;
import unnamed.CollectionUtil;
import unnamed.CollectionUtils;
import unnamed.GsonUtils;
import unnamed.RowMapper;
import unnamed.StringUtils2;
import unnamed.TableSupport;

public class HighlightAreasTable extends UniDbTable implements TableSupport {

    public static final String HIGHLIGHT_AREAS_TABLE_NAME = "highlight_areas";
    public static final int HIGHLIGHT_AREAS_TABLE_VERSION = 20;

    public static final String HIGHLIGHT_AREAS_TABLE_CREATE_STMT
            = "CREATE TABLE IF NOT EXISTS " + HIGHLIGHT_AREAS_TABLE_NAME + " (courseId INT NOT NULL, exerciseId INT NOT NULL, questionIdOrMaterialId INT NOT NULL, json TEXT, PRIMARY KEY(courseId, exerciseId, questionIdOrMaterialId))";

    public HighlightAreasTable() {
        super(HIGHLIGHT_AREAS_TABLE_NAME, HIGHLIGHT_AREAS_TABLE_CREATE_STMT,HIGHLIGHT_AREAS_TABLE_VERSION);

    }

    public HighlightAreas get(int courseId, int exerciseId, int questionIdOrMaterialId) {
        // Wraps the id in a one-element array so index 0 always exists; that slot is null when
        // nothing was placed there.
        return get(courseId, exerciseId, new int[]{
                questionIdOrMaterialId
        })[0];
    }

    public HighlightAreas[] get(int courseId, int exerciseId, int[] questionIdOrMaterialIds) {
        HighlightAreas[] areas;
        // An empty id array returns a zero-length array without querying.
        if (CollectionUtil.isEmpty(questionIdOrMaterialIds)) {
            areas = new HighlightAreas[0];
        } else {
            // Only courseId and exerciseId are bound parameters; the ids are written into the SQL
            // as a tuple by ArrayFormatUtils, so ids {3, 7} select the rows for items 3 and 7 of
            // this course and exercise.
            List<HighlightAreas> areasList = query("SELECT json FROM " + HIGHLIGHT_AREAS_TABLE_NAME
                            + " WHERE courseId=? AND exerciseId=? AND questionIdOrMaterialId IN "
                            + ArrayFormatUtils.toTupleString(questionIdOrMaterialIds),
                    new HighlightAreasMapper(), courseId, exerciseId);

            // One slot per requested id; fillByIds matches each row to its id through the
            // extractor, and any slot it leaves unfilled stays null.
            areas = new HighlightAreas[questionIdOrMaterialIds.length];
            CollectionUtils.fillByIds(areasList, questionIdOrMaterialIds, areas,
                    new CollectionUtils.IdExtractor<HighlightAreas>() {
                        @Override
                        public int extractId(HighlightAreas item) {
                            return item.getQuesttionIdOrMaterialId();
                        }
                    });
        }

        return areas;
    }

    public void set(int courseId, HighlightAreas[] areas) {
        for(HighlightAreas item : areas) {
            // Null entries are skipped, so an array from get that has gaps can be passed straight
            // back.
            if(item != null) {
                set(courseId, item);
            }
        }
    }

    public void set(int courseId, HighlightAreas areas) {
        update("REPLACE INTO " + HIGHLIGHT_AREAS_TABLE_NAME + " (courseId, exerciseId, questionIdOrMaterialId, json) VALUES (?, ?, ?, ?)",
                courseId, areas.getExerciseId(), areas.getQuesttionIdOrMaterialId(), areas.writeJson());
    }

    public void delete(int exerciseId) {
        // Deletes by exerciseId alone, across every course and item.
        final String sql = "DELETE FROM " + tableName() + " WHERE exerciseId=?";
        update(sql, exerciseId);
    }

    static class HighlightAreasMapper implements RowMapper {
        private HighlightAreasMapper() {}

        @Override
        public Object mapRow(Cursor cursor) throws Exception {
            return readAreas(cursor);
        }

        public HighlightAreas readAreas(Cursor cursor) throws Exception {
            String json = cursor.getString(cursor.getColumnIndex("json"));
            return StringUtils2.isEmpty(json) ? null : GsonUtils.fromJson(json, HighlightAreas.class);
        }
    }
}
