/*
 * Row of the paper_pdf table that holds a DownloadPaperPdf serialised as JSON in data, keyed by
 * that object's id. courseSet and paperId are separate columns that callers set themselves.
 */
package com.vallenix.android.uni.storage.table;

import com.vallenix.android.uni.data.paper.DownloadPaperPdf;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import unnamed.GsonUtils;

@DatabaseTable(tableName = "paper_pdf")
public class PaperPdfBean{
    public static final String COLUMN_KEY_ID = "id";
    public static final String COLUMN_KEY_COURSE_SET = "course_set";
    public static final String COLUMN_KEY_PAPER_ID = "paper_id";

    /**
     * Primary key; setPaperPdf fills it from the DownloadPaperPdf, so each downloaded PDF has at
     * most one row.
     */
    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private String data;
    @DatabaseField(columnName = "course_set")
    private String courseSet;
    @DatabaseField(columnName = "paper_id")
    private long paperId;

    public long getId() {
        return id;
    }

    public static String getColumnKeyId() {
        return COLUMN_KEY_ID;
    }

    public static String getColumnKeyCourseSet() {
        return COLUMN_KEY_COURSE_SET;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCourseSet() {
        return courseSet;
    }

    public void setCourseSet(String courseSet) {
        this.courseSet = courseSet;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    /**
     * Sets id and data only; courseSet and paperId stay as they were and must be set separately.
     */
    public void setPaperPdf(DownloadPaperPdf downloadPaperPdf) {
        this.id = downloadPaperPdf.getId();
        this.data = GsonUtils.toJsonOrNull(downloadPaperPdf);
    }

    /**
     * Parses data with Gson on every call, with no caching, so each call returns a new object.
     */
    public DownloadPaperPdf getPaperPdf() {
        return GsonUtils.getGson().fromJson(data, DownloadPaperPdf.class);
    }
}
