/*
 * Key-value table row that stores one forecast question as Gson JSON under a
 * "forecastId_questionId" key. It also provides a bulk delete of one forecast's rows.
 */
package com.vallenix.android.uni.feature.forecast.storage.table;

import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.storage.table.KvBean;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import unnamed.AppDbHelper;
import unnamed.GsonUtils;

@DatabaseTable(tableName = "forecast_question")
public class ForecastQuestionBean extends KvBean {

    public ForecastQuestionBean() {
    }

    public ForecastQuestionBean(int forecastId, Question question) {
        this.key = genUniqKey(forecastId, question.getId());
        this.value = GsonUtils.getDoubleAdapterGson().toJson(question);
    }

    public static String genUniqKey(int forecastId, int questionId) {
        // For example, forecast 12 and question 345 give "12_345".
        return forecastId + "_" + questionId;
    }

    public static void onForecastDataVersionUpdate(int forecastId) {
        try {
            DeleteBuilder builder = AppDbHelper.getRuntimeDao(ForecastQuestionBean.class).deleteBuilder();
            // The LIKE pattern targets keys built by genUniqKey for this forecast.
            builder.where().like("key", forecastId + "_%");
            builder.delete();
        } catch (SQLException e) {
            // A SQLException is printed and swallowed, so the caller continues even when nothing
            // was deleted.
            e.printStackTrace();
        }
    }
}
