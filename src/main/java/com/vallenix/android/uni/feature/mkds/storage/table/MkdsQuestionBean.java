package com.vallenix.android.uni.feature.mkds.storage.table;

import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.storage.table.KvBean;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import unnamed.AppDbHelper;
import unnamed.GsonUtils;

/**
 * Key/value question rows with the key "dataId_questionId" and a JSON value.
 */
@DatabaseTable(tableName = "mkds_question")
public class MkdsQuestionBean extends KvBean {

    public MkdsQuestionBean(int dataId, Question question) {
        key = genUniqKey(dataId, question.getId());
        value = GsonUtils.getDoubleAdapterGson().toJson(question);
    }

    public MkdsQuestionBean() {
    }

    public static String genUniqKey(int dataId, int exerciseId) {
        // dataId 12 and question id 345 give "12_345".
        return dataId + "_" + exerciseId;
    }

    public static void onMkdsDataVersionUpdate(int dataId) {
        try {
            DeleteBuilder deleteBuilder =
                    AppDbHelper.getRuntimeDao(MkdsQuestionBean.class).deleteBuilder();
            // Matches keys built by genUniqKey that begin with this dataId. SQL errors are printed
            // and ignored.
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
