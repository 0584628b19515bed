/*
 * Key-value table row that stores one forecast solution as Gson JSON under a
 * "forecastId_solutionId" key. It also provides a bulk delete of one forecast's rows.
 */
package com.vallenix.android.uni.feature.forecast.storage.table;

import com.vallenix.android.uni.data.question.solution.SolutionPure;
import com.vallenix.android.uni.storage.table.KvBean;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import unnamed.AppDbHelper;
import unnamed.GsonUtils;

@DatabaseTable(tableName = "forecast_solution_pure")
public class ForecastSolutionPureBean extends KvBean {

    public ForecastSolutionPureBean() {
    }

    public ForecastSolutionPureBean(int forecastId, SolutionPure solutionPure) {
        this.key = genUniqKey(forecastId, solutionPure.getId());
        this.value = GsonUtils.getDoubleAdapterGson().toJson(solutionPure);
    }

    public static String genUniqKey(int forecastId, int solutionId) {
        // For example, forecast 4 and solution 88 give "4_88"; the same layout as the question
        // table.
        return forecastId + "_" + solutionId;
    }

    public static void onForecastDataVersionUpdate(int forecastId) {
        try {
            DeleteBuilder builder = AppDbHelper.getRuntimeDao(ForecastSolutionPureBean.class).deleteBuilder();
            // Keys built by genUniqKey for this forecastId match this pattern, so all of the
            // forecast's cached solutions go together.
            builder.where().like("key", forecastId + "_%");
            builder.delete();
        } catch (SQLException e) {
            // The SQLException is only printed, so the caller does not learn whether the delete
            // ran.
            e.printStackTrace();
        }
    }
}
