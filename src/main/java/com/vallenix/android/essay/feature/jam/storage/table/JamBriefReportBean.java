/*
 * Stores one jam brief report as a table row per user and jam. The constructor fills the uid,
 * jamId and startTime columns and serialises the whole report to JSON in value. It calls genId
 * last, because genId needs uid and jamId already set.
 */
package com.vallenix.android.essay.feature.jam.storage.table;

import com.vallenix.android.essay.feature.jam.data.JamBriefReport;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import unnamed.GsonUtils;
import unnamed.UserManager2;

@DatabaseTable(tableName = "jam_brief_report")
public class JamBriefReportBean {
    @DatabaseField(id = true)
    protected String id;

    /**
     * 用户id
     */
    public static final String KEY_UID = "uid";
    @DatabaseField(uniqueIndexName = "uid_jamId")
    public long uid;

    @DatabaseField(uniqueIndexName = "uid_jamId")
    public long jamId;

    public static final String KEY_START_TIME = "startTime";
    @DatabaseField
    public long startTime;

    @DatabaseField
    public String value;

    public JamBriefReportBean() {}

    public JamBriefReportBean(JamBriefReport briefReport) {
        uid = UserManager2.getInstance().getUserId();
        jamId = briefReport.getId();
        startTime = briefReport.getStartTime();
        value = GsonUtils.getDoubleAdapterGson().toJson(briefReport);
        id = genId();
    }

    /**
     * Example: uid 42 and jamId 7 give id "42_7", the same pair that the uid_jamId unique index
     * covers.
     */
    public String genId() {
        return String.format("%s_%s", uid, jamId);
    }
}
