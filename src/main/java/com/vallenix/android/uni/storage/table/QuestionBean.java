/*
 * Question cache row: each Question is stored as JSON under the key "userId_questionId". The two
 * listener callbacks delete rows through the runtime DAO, either for given question ids or for
 * every key that matches a user prefix. Any SQLException is printed and not rethrown, so callers
 * cannot tell whether the delete ran.
 */
package com.vallenix.android.uni.storage.table;

import com.vallenix.android.uni.data.question.Question;
import com.google.gson.Gson;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppDbHelper;
import unnamed.GlobalUpdateListener;
import unnamed.GsonUtils;
import unnamed.QuestionUpdateListener;

@DatabaseTable(tableName = "question")
public class QuestionBean extends KvBean
        implements GlobalUpdateListener, QuestionUpdateListener {
    public QuestionBean() {
    }

    /**
     * Serialises with the double-adapter Gson from GsonUtils; readers should decode value with a
     * matching Gson.
     */
    public QuestionBean(int userId, Question question) {
        this.key = genUniqKey(userId, question.getId());
        final Gson gson = GsonUtils.getDoubleAdapterGson();
        this.value = gson.toJson(question);
    }

    /**
     * Example: user 5 and question 100 give the key "5_100", the same form the delete callbacks
     * rebuild.
     */
    public static String genUniqKey(int userId, int questionId) {
        return userId + "_" + questionId;
    }

    @Override
    public void onQuestionUpdate(int userId, int[] questionIds) {
        // Builds one key per id so a single DELETE ... WHERE key IN (...) removes them all.
        final List<String> keys = new ArrayList<String>();
        for (int questionId : questionIds) {
            keys.add(genUniqKey(userId, questionId));
        }
        try {
            DeleteBuilder<QuestionBean, String> builder = AppDbHelper.<QuestionBean, String>getRuntimeDao(QuestionBean.class).deleteBuilder();
            builder.where().in("key", keys);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGlobalUpdate(int userId) {
        try {
            DeleteBuilder<QuestionBean, String> builder = AppDbHelper.<QuestionBean, String>getRuntimeDao(QuestionBean.class).deleteBuilder();
            // LIKE pattern built from the user id; for user 5 it is "5_%".
            builder.where().like("key", userId + "_%");
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
