/*
 * Row type for a cached brief report: it holds a MkdsReportBrief serialized to JSON in value,
 * together with the fields used to look it up. The constructor copies the user, course, exam id
 * and start time, then derives the primary key from the first three, so id and the unique index
 * cover the same triple.
 */
package com.vallenix.android.uni.feature.mkds.storage.table;

import com.vallenix.android.uni.feature.mkds.data.MkdsReportBrief;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import unnamed.GsonUtils;
import unnamed.UserManager2;

/**
 * 简版报告表
 */
@DatabaseTable(tableName = "mkds_brief_report")
public class MkdsBriefReportBean {

    /**
     * Column names for queries; they match the field names uid, courseId and startTime.
     */
    public static final String KEY_UID = "uid";
    public static final String KEY_COURSE_ID = "courseId";
    public static final String KEY_START_TIME = "startTime";

    @DatabaseField(id = true)
    protected String id;

    @DatabaseField(uniqueIndexName = "uid_courseId_mkdsId")
    public long uid;
    @DatabaseField(uniqueIndexName = "uid_courseId_mkdsId")
    public long courseId;
    @DatabaseField(uniqueIndexName = "uid_courseId_mkdsId")
    public long mkdsId;
    @DatabaseField
    public long startTime;
    @DatabaseField
    public String value; // 数据，对应MkdsReportBrief类

    public MkdsBriefReportBean() {
    }

    public MkdsBriefReportBean(MkdsReportBrief brief) {
        this.uid = UserManager2.getInstance().getUserId();
        this.courseId = brief.getCourseId();
        this.mkdsId = brief.getId();
        this.startTime = brief.getStartTime();

        this.value = GsonUtils.getDoubleAdapterGson().toJson(brief);
        // This must run after uid, courseId and mkdsId are set, because genId reads them; for
        // example, uid 7, course 3 and mkdsId 12 give "7_3_12".
        this.id = genId();
    }

    public String genId() {
        return String.format("%s_%s_%s", uid, courseId, mkdsId);
    }
}
