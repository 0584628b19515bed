/*
 * Cache row storing a SolutionPure as JSON under "userId_solutionId". The listener callbacks
 * delete rows through the runtime DAO, either for the listed ids or for every key that matches the
 * user prefix. Any SQLException is printed and swallowed.
 */
package com.vallenix.android.uni.storage.table;

import com.vallenix.android.uni.data.question.solution.SolutionPure;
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

@DatabaseTable(tableName = "solution_pure")
public class SolutionPureBean extends KvBean
        implements GlobalUpdateListener, QuestionUpdateListener {
    public SolutionPureBean() {
    }

    /**
     * The key's second part is solutionPure.getId(), serialised with the double-adapter Gson.
     */
    public SolutionPureBean(int userId, SolutionPure solutionPure) {
        this.key = genUniqKey(userId, solutionPure.getId());
        final Gson gson = GsonUtils.getDoubleAdapterGson();
        this.value = gson.toJson(solutionPure);
    }

    /**
     * Example: user 5 and solution 77 give "5_77".
     */
    public static String genUniqKey(int userId, int solutionId) {
        return userId + "_" + solutionId;
    }

    @Override
    public void onQuestionUpdate(int userId, int[] questionIds) {
        // Each id in questionIds goes into the second slot of the key, the slot the constructor
        // fills with the solution id, so a row is deleted only where the two ids are equal.
        final List<String> keys = new ArrayList<String>();
        for (int soluitonId : questionIds) {
            keys.add(genUniqKey(userId, soluitonId));
        }
        try {
            DeleteBuilder<SolutionPureBean, String> builder = AppDbHelper.<SolutionPureBean, String>getRuntimeDao(SolutionPureBean.class).deleteBuilder();
            builder.where().in("key", keys);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGlobalUpdate(int userId) {
        // Deletes by a LIKE match on the key with the pattern userId followed by "_%", for user 5
        // that is "5_%".
        try {
            DeleteBuilder<SolutionPureBean, String> builder = AppDbHelper.<SolutionPureBean, String>getRuntimeDao(SolutionPureBean.class).deleteBuilder();
            builder.where().like("key", userId + "_%");
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
