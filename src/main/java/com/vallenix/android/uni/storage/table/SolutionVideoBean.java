/*
 * Cache row storing a solution's Episode as JSON under "userId_solutionId". The listener callbacks
 * delete rows through the runtime DAO, either for listed ids or for every key that matches the
 * user prefix. Any SQLException is printed and swallowed.
 */
package com.vallenix.android.uni.storage.table;

import com.vallenix.android.business.ke.data.Episode;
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

@DatabaseTable(tableName = "solution_video")
public class SolutionVideoBean extends KvBean
        implements GlobalUpdateListener, QuestionUpdateListener {
    public SolutionVideoBean() {
    }

    /**
     * The solution id is passed separately because the key is not derived from the Episode itself.
     */
    public SolutionVideoBean(int userId, int solutionId, Episode episode) {
        this.key = genUniqKey(userId, solutionId);
        final Gson gson = GsonUtils.getDoubleAdapterGson();
        this.value = gson.toJson(episode);
    }

    /**
     * Example: user 5 and solution 77 give "5_77".
     */
    public static String genUniqKey(int userId, int solutionId) {
        return userId + "_" + solutionId;
    }

    @Override
    public void onQuestionUpdate(int userId, int[] questionIds) {
        // Each id in questionIds fills the key slot the constructor fills with the solution id, so
        // only rows where those ids match are removed.
        final List<String> keys = new ArrayList<String>();
        for (int soluitonId : questionIds) {
            keys.add(genUniqKey(userId, soluitonId));
        }
        try {
            DeleteBuilder<SolutionVideoBean, String> builder = AppDbHelper.<SolutionVideoBean, String>getRuntimeDao(SolutionVideoBean.class).deleteBuilder();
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
            DeleteBuilder<SolutionVideoBean, String> builder = AppDbHelper.<SolutionVideoBean, String>getRuntimeDao(SolutionVideoBean.class).deleteBuilder();
            builder.where().like("key", userId + "_%");
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
