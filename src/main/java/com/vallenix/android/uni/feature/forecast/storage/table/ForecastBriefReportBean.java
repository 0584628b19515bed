/*
 * ORMLite table row that caches one report brief as Gson JSON for the current user. The brief is
 * keyed by user, course and forecast id.
 */
package com.vallenix.android.uni.feature.forecast.storage.table;

import com.vallenix.android.uni.feature.mkds.data.MkdsReportBrief;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import unnamed.GsonUtils;
import unnamed.UserManager2;

@DatabaseTable(tableName = "forecast_brief_report")
public class ForecastBriefReportBean {
    public static final String KEY_ID = "id";
    public static final String KEY_UID = "uid";
    public static final String KEY_COURSE_ID = "courseId";

    /**
     * uid, courseId and forecastId together form a unique index, so the table holds at most one
     * brief per user, course and forecast.
     */
    @DatabaseField(uniqueIndexName = "uid_courseId_forecastId")
    public long uid;

    @DatabaseField(uniqueIndexName = "uid_courseId_forecastId")
    public long courseId;

    @DatabaseField(uniqueIndexName = "uid_courseId_forecastId")
    public long forecastId;

    @DatabaseField
    public long startTime;

    @DatabaseField
    public String value;

    @DatabaseField(id = true)
    protected String id;

    /**
     * ORMLite needs a no-argument constructor to build rows it reads back.
     */
    public ForecastBriefReportBean() {
    }

    public ForecastBriefReportBean(MkdsReportBrief reportBrief) {
        // uid comes from the signed-in user, not from the brief.
        this.uid = UserManager2.getInstance().getUserId();
        this.courseId = reportBrief.getCourseId();
        this.forecastId = reportBrief.getId();
        this.startTime = reportBrief.getStartTime();
        this.value = GsonUtils.getDoubleAdapterGson().toJson(reportBrief);
        // genId reads uid, courseId and forecastId, so it runs last, after they are set.
        this.id = genId();
    }

    public String genId() {
        // For example, uid 5, course 2 and forecast 9 give "5_2_9".
        return String.format("%s_%s_%s", uid, courseId, forecastId);
    }
}
