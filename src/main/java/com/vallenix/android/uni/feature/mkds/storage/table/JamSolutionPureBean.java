package com.vallenix.android.uni.feature.mkds.storage.table;

import com.vallenix.android.uni.data.question.solution.SolutionPure;
import com.vallenix.android.uni.storage.table.KvBean;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import unnamed.AppDbHelper;
import unnamed.GsonUtils;

/**
 * Key/value rows with the key "dataId_exerciseId" and a JSON value.
 */
@DatabaseTable(tableName = "jam_solution_pure")
public class JamSolutionPureBean extends KvBean {

    public JamSolutionPureBean(int dataId, SolutionPure pure) {
        key = genUniqKey(dataId, pure.getId());
        value = GsonUtils.getDoubleAdapterGson().toJson(pure);
    }

    public JamSolutionPureBean() {
    }

    public static String genUniqKey(int dataId, int exerciseId) {
        // dataId 12 and exerciseId 345 give "12_345".
        return dataId + "_" + exerciseId;
    }

    public static void onJamDataVersionUpdate(int dataId) {
        try {
            DeleteBuilder deleteBuilder =
                    AppDbHelper.getRuntimeDao(JamSolutionPureBean.class).deleteBuilder();
            // The range is matched against keys built by genUniqKey with this dataId first. SQL
            // failures are only logged.
            // '`' is the character right after '_', so this range holds exactly the keys with the
            // "dataId_" prefix.
            deleteBuilder.where().ge("key", new SelectArg(dataId + "_"))
                    .and().lt("key", new SelectArg(dataId + "`"));
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
