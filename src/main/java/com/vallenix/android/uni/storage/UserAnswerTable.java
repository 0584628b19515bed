/*
 * Persists a user's answers as JSON, one row per user, course and question. get fetches many
 * questions in a single IN query and returns them aligned to the requested ids. set writes a whole
 * list inside one transaction through the private per-answer set, and drop removes chosen
 * questions for a user and course.
 */
package com.vallenix.android.uni.storage;

import android.database.Cursor;

import com.vallenix.android.uni.data.question.UserAnswer;

import java.util.List;

import unnamed.ArrayFormatUtils;
import unnamed.CollectionUtil;
import unnamed.CollectionUtils;
import unnamed.GsonUtils;
import unnamed.RowMapper;
import unnamed.StringUtils2;
import unnamed.TableSupport;

public class UserAnswerTable extends UniDbTable implements TableSupport {


    public final static int TABLE_VERSION = 19;

    public final static String TABLE_NAME = "userAnswer";


    public final static String TABLE_CREATE_STMT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            " (userId INT NOT NULL, courseId INT NOT NULL, questionId INT NOT NULL, json TEXT, PRIMARY KEY(userId, courseId, questionId))";


    public UserAnswerTable() {
        super(TABLE_NAME, TABLE_CREATE_STMT, TABLE_VERSION);
    }

    public UserAnswer[] get(int userId, int courseId, int[] questionId) {
        UserAnswer[] userAnswers;
        // An empty id array gives a zero-length result with no query.
        if (CollectionUtil.isEmpty(questionId)) {
            userAnswers = new UserAnswer[0];
        } else {
            // The ids are formatted into the SQL by ArrayFormatUtils; only userId and courseId are
            // bound.
            List<UserAnswer> userAnswerList = query("SELECT json FROM " + tableName() + " WHERE userId=? AND courseId=? AND questionId IN "
                            + ArrayFormatUtils.toTupleString(questionId),
                    new UserAnswerMapper(), userId, courseId);

            // The result has one slot per requested id, in the same order; fillByIds places each
            // answer by its getQuestionId, and ids with no stored answer leave a null slot.
            userAnswers = new UserAnswer[questionId.length];
            CollectionUtils.fillByIds(userAnswerList, questionId, userAnswers,
                    new CollectionUtils.IdExtractor<UserAnswer>() {
                        @Override
                        public int extractId(UserAnswer item) {
                            return item.getQuestionId();
                        }
                    });
        }

        return userAnswers;
    }

    public void set(int userId, int courseId, List<UserAnswer> userAnswers) {
        // All answers are written inside one write transaction, which endWriteTransaction
        // then closes, marking it successful only if every write succeeded.
        beginWriteTransaction();
        // success stays false if any set throws, so the finally block ends the transaction as
        // failed while the exception still propagates.
        boolean success = false;
        try {
            for (UserAnswer item : userAnswers) {
                set(userId, courseId, item);
            }
            success = true;
        } finally {
            endWriteTransaction(success);
        }
    }

    private void set(int userId, int courseId, UserAnswer userAnswer) {
        // The question id comes from the answer itself, while user and course come from the
        // caller.
        update("REPLACE INTO " + tableName() + " (userId, courseId, questionId, json) VALUES (?, ?, ?, ?)",
                userId, courseId, userAnswer.getQuestionId(), GsonUtils.toJsonOrNull(userAnswer));
    }

    public void drop(int userId, int courseId, int[] questionId) {
        update("DELETE FROM " + tableName() + " WHERE userId=? AND courseId=? AND questionId IN " + ArrayFormatUtils.toTupleString(questionId), userId, courseId);
    }

    static class UserAnswerMapper implements RowMapper {
        private UserAnswerMapper() {}

        @Override
        public Object mapRow(Cursor cursor) throws Exception {
            return readAnswer(cursor);
        }

        public UserAnswer readAnswer(Cursor cursor) throws Exception {
            // The column is looked up by name; an empty or null json yields null instead of a
            // parse attempt.
            String json = cursor.getString(cursor.getColumnIndex("json"));
            return StringUtils2.isEmpty(json) ? null : GsonUtils.fromJson(json, UserAnswer.class);
        }
    }
}
