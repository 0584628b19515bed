/*
 * Caches notes as JSON, one row per user, course and question, with the note's own id kept in a
 * separate column. Lookups go either by note id alone or by user, course and question ids. Both
 * return arrays aligned to the requested ids through CollectionUtils.fillByIds, with an extractor
 * reading the matching field. Writes use REPLACE INTO, and onNoteUpdate deletes given note ids
 * within one user and course.
 */
package com.vallenix.android.uni.storage.sensitive;

import android.database.Cursor;

import com.vallenix.android.uni.data.question.note.Note;
import com.vallenix.android.uni.storage.UniDbTable;
import com.vallenix.android.uni.storage.proto.INoteSensitiveTable;

import java.util.List;

import unnamed.ArrayFormatUtils;
import unnamed.CollectionUtil;
import unnamed.CollectionUtils;
import unnamed.GsonUtils;
import unnamed.RowMapper;
import unnamed.StringUtils2;
import unnamed.UserUpdateListener;

public class NoteTable extends UniDbTable implements UserUpdateListener, INoteSensitiveTable {

    public static final String NOTE_TABLE_NAME = "note";
    public static final int NOTE_TABLE_VERSION = 6;
    /**
     * The key is (userId, courseId, questionId), not id, so a user holds at most one note per
     * question and the schema does not enforce id uniqueness.
     */
    public static final String NOTE_TABLE_CREATE_STMT =
            "CREATE TABLE IF NOT EXISTS " + NOTE_TABLE_NAME + " ("
                    + "id INT NOT NULL, "
                    + "userId INT NOT NULL, "
                    + "courseId INT NOT NULL, "
                    + "questionId INT NOT NULL, "
                    + "json TEXT, "
                    + "PRIMARY KEY(userId, courseId, questionId))";

    public NoteTable() {
        super(NOTE_TABLE_NAME, NOTE_TABLE_CREATE_STMT, NOTE_TABLE_VERSION);
    }

    public Note get(int id) {
        // The lookup builds a length-1 array, so index 0 always exists; it is null if fillByIds
        // leaves it unset.
        return get(new int[]{id})[0];
    }

    public Note[] get(int[] ids) {
        Note[] notes;
        if (CollectionUtil.isEmpty(ids)) {
            notes = new Note[0];
        } else {
            // Matches by note id across all users and courses, since no other filter is applied.
            final List<Note> noteList = query("SELECT json FROM " + NOTE_TABLE_NAME + " WHERE id IN " + ArrayFormatUtils.toTupleString(ids), new NoteReader());
            notes = new Note[ids.length];
            CollectionUtils.fillByIds(noteList, ids, notes, new CollectionUtils.IdExtractor<Note>() {
                @Override
                public int extractId(Note note) {
                    return note.getId();
                }
            });
        }
        return notes;
    }

    public Note get(int userId, int courseId, int questionId) {
        return get(userId, courseId, new int[]{questionId})[0];
    }

    public Note[] get(int userId, int courseId, int[] questionIds) {
        Note[] notes;
        if (CollectionUtil.isEmpty(questionIds)) {
            notes = new Note[0];
        } else {
            final List<Note> noteList = query("SELECT json FROM " + NOTE_TABLE_NAME + " WHERE userId=? AND courseId=? AND questionId IN " + ArrayFormatUtils.toTupleString(questionIds), new NoteReader(), userId, courseId);
            notes = new Note[questionIds.length];
            // Slots are matched by questionId here, unlike get(int[]) which matches by note id;
            // for questionIds {7, 9}, slot 0 is the one for question 7.
            CollectionUtils.fillByIds(noteList, questionIds, notes, new CollectionUtils.IdExtractor<Note>() {
                @Override
                public int extractId(Note note) {
                    return note.getQuestionId();
                }
            });
        }
        return notes;
    }

    public void set(int courseId, Note[] notes) {
        for (Note note : notes) {
            if (note != null) {
                set(courseId, note);
            }
        }
    }

    public void set(int courseId, Note note) {
        // courseId comes from the caller, while userId, questionId and id come from the note; a
        // note with the same user, course and question replaces the stored one even if its id
        // differs.
        update("REPLACE INTO " + NOTE_TABLE_NAME
                        + " (id, userId, courseId, questionId, json)"
                        + " VALUES (?, ?, ?, ?, ?)",
                note.getId(), note.getUserId(), courseId, note.getQuestionId(), note.writeJson());
    }

    @Override
    public void onNoteUpdate(int courseId, int userId, int[] ids) {
        update("DELETE FROM " + tableName()
                        + " WHERE userId=? AND courseId=? AND id IN " + ArrayFormatUtils.toTupleString(ids),
                userId, courseId);
    }

    static class NoteReader implements RowMapper<Note> {

        private NoteReader() {}

        @Override
        public Note mapRow(Cursor cursor) throws Exception {
            return readNote(cursor);
        }

        public Note readNote(Cursor cursor) throws Exception {
            final String json = cursor.getString(cursor.getColumnIndex("json"));
            return StringUtils2.isEmpty(json) ? null : GsonUtils.fromJson(json, Note.class);
        }
    }
}
