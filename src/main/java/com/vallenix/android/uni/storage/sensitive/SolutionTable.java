/*
 * Caches questions with solutions as JSON, keyed by quiz, course, exercise and question id.
 * Overloads without an exercise id read and write under DEFAULT_EXERCISE_ID, the full overloads
 * take it explicitly, and getIgnoreExerciseId matches any exercise. Multi-id reads return arrays
 * in the requested order, built with CollectionUtils.fillByIds and SolutionIdExtractor.
 * Course-wide and per-question callbacks delete rows regardless of quiz or exercise.
 */
package com.vallenix.android.uni.storage.sensitive;

import android.database.Cursor;

import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;
import com.vallenix.android.uni.storage.UniDbTable;

import java.util.List;

import unnamed.ArrayFormatUtils;
import unnamed.CollectionUtil;
import unnamed.CollectionUtils;
import unnamed.GlobalUpdateListener;
import unnamed.GsonUtils;
import unnamed.QuestionUpdateListener;
import unnamed.RowMapper;
import unnamed.StringUtils2;
import unnamed.UserUpdateListener;

public class SolutionTable extends UniDbTable implements GlobalUpdateListener, QuestionUpdateListener, UserUpdateListener {

    public static final String SOLUTION_TABLE_NAME = "solution";
    public static final int SOLUTION_TABLE_VERSION = 10;
    public static final String SOLUTION_TABLE_CREATE_STMT =
            "CREATE TABLE IF NOT EXISTS " + SOLUTION_TABLE_NAME + " ("
                    + "quizId INT NOT NULL, "
                    + "courseId INT NOT NULL, "
                    + " exerciseId INT NOT NULL, "
                    + " id INT NOT NULL, "
                    + " json TEXT, "
                    + " PRIMARY KEY(quizId, courseId, exerciseId, id))";

    /**
     * Exercise id used by overloads that take none, so get(quizId, courseId, ids) only sees rows
     * stored with exerciseId 0.
     */
    public static final int DEFAULT_EXERCISE_ID = 0;

    public SolutionTable() {
        super(SOLUTION_TABLE_NAME, SOLUTION_TABLE_CREATE_STMT, SOLUTION_TABLE_VERSION);
    }

    public QuestionWithSolution[] get(int quizId, int courseId, int[] ids) {
        return get(quizId, courseId, DEFAULT_EXERCISE_ID, ids);
    }

    public QuestionWithSolution get(int quizId, int courseId, int exerciseId, int questionId) {
        // The one-element array always has index 0; it is null when fillByIds sets no value for
        // questionId.
        return get(quizId, courseId, exerciseId, new int[]{questionId})[0];
    }

    private QuestionWithSolution[] get(int quizId, int courseId, int exerciseId, int[] ids) {
        QuestionWithSolution[] questions;
        if (CollectionUtil.isEmpty(ids)) {
            questions = new QuestionWithSolution[0];
        } else {
            final List<QuestionWithSolution> questionList =
                    query("SELECT json FROM " + SOLUTION_TABLE_NAME + " WHERE quizId=? AND courseId=? AND exerciseId=?" + " AND id IN " + ArrayFormatUtils.toTupleString(ids), new SolutionReader(), quizId, courseId, exerciseId);
            // For ids {11, 12, 13} the result has length 3 whatever the row count; slots fillByIds
            // does not fill stay null.
            questions = new QuestionWithSolution[ids.length];
            CollectionUtils.fillByIds(questionList, ids, questions, new SolutionIdExtractor());
        }
        return questions;
    }

    public QuestionWithSolution getIgnoreExerciseId(int quizId, int courseId, int questionId) {
        return getIgnoreExerciseId(quizId, courseId, new int[]{questionId})[0];
    }

    public QuestionWithSolution[] getIgnoreExerciseId(int quizId, int courseId, int[] ids) {
        QuestionWithSolution[] questions;
        if (CollectionUtil.isEmpty(ids)) {
            questions = new QuestionWithSolution[0];
        } else {
            // exerciseId is left out of the filter, so rows for one question under several
            // exercise ids can all match, and the list may hold more rows than ids.
            final List<QuestionWithSolution> questionList =
                    query("SELECT json FROM " + SOLUTION_TABLE_NAME + " WHERE quizId=? AND courseId=?" + " AND id IN " + ArrayFormatUtils.toTupleString(ids), new SolutionReader(), quizId, courseId);
            questions = new QuestionWithSolution[ids.length];
            CollectionUtils.fillByIds(questionList, ids, questions, new SolutionIdExtractor());
        }
        return questions;
    }

    public void set(int quizId, int courseId, QuestionWithSolution question) {
        set(quizId, courseId, DEFAULT_EXERCISE_ID, question);
    }

    public void set(int quizId, int courseId, QuestionWithSolution[] questions) {
        set(quizId, courseId, DEFAULT_EXERCISE_ID, questions);
    }

    public void set(int quizId, int courseId, int exerciseId, QuestionWithSolution question) {
        // REPLACE INTO on the four-column key overwrites an existing solution for the same quiz,
        // course, exercise and question id.
        update("REPLACE INTO " + SOLUTION_TABLE_NAME + " (quizId, courseId, exerciseId, id, json) VALUES (?, ?, ?, ?, ?)",
                quizId, courseId, exerciseId, question.getId(), GsonUtils.toJsonOrNull((Object) question));
    }

    private void set(int quizId, int courseId, int exerciseId, QuestionWithSolution[] questions) {
        // Null entries are skipped since the single-item set calls question.getId().
        for (QuestionWithSolution question : questions) {
            if (question != null) {
                set(quizId, courseId, exerciseId, question);
            }
        }
    }

    @Override
    public void onGlobalUpdate(int courseId) {
        deleteItemsWithCourseId(courseId);
    }

    @Override
    public void onQuestionUpdate(int courseId, int[] questionIds) {
        // Deletes the listed question ids in this course across every quiz and exercise, since
        // neither appears in the WHERE clause.
        update("DELETE FROM " + tableName()
                        + " WHERE courseId=?"
                        + " AND id IN " + ArrayFormatUtils.toTupleString(questionIds),
                courseId);
    }

    public static class SolutionReader implements RowMapper<QuestionWithSolution> {

        @Override
        public QuestionWithSolution mapRow(Cursor cursor) throws Exception {
            return readSolution(cursor);
        }

        public QuestionWithSolution readSolution(Cursor cursor) throws Exception {
            // Reads json by name; a null or empty value becomes null rather than going through a
            // Gson parse.
            final String json = cursor.getString(cursor.getColumnIndex("json"));
            return StringUtils2.isEmpty(json) ? null : GsonUtils.fromJson(json, QuestionWithSolution.class);
        }
    }

    public static class SolutionIdExtractor implements CollectionUtils.IdExtractor<QuestionWithSolution> {
        @Override
        public int extractId(QuestionWithSolution questionWithSolution) {
            return questionWithSolution.getId();
        }
    }
}
