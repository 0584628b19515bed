/*
 * Describes one downloadable paper PDF: content id, name, version, size, course, a type code,
 * modification time, paper id and a selection flag. The class holds only state and accessors, with
 * no logic of its own.
 */
package com.vallenix.android.uni.data.paper;

import com.vallenix.android.common.data.BaseData;

public class DownloadPaperPdf extends BaseData {
    /**
     * These are the intended values of the type field, although the constructors accept any int
     * without checking it against them.
     */
    public static final int TYPE_REAL_EXAM_PAPER = 1;
    public static final int TYPE_TEMPLATE_PAPER = 2;
    public static final int TYPE_SMALL_CLASS_EXERCISE = 3;
    public static final int TYPE_JAM = 4;

    private long id;  //试卷内容id
    private String name;  //试卷名
    private long version;  //试卷版本ver
    private long size;  //试卷大小
    private String trumanCourse;  //试卷课程
    private int courseId;
    private int type; //试卷类型
    private long lastModified;
    private long paperId;
    /**
     * No constructor sets this, so it starts false.
     */
    private boolean checked;   // 是否选中

    /**
     * Here version starts at -1, while the other constructors take it from the caller; every other
     * field keeps its zero or null default.
     */
    public DownloadPaperPdf() {
        this.version = -1;
    }

    /**
     * This constructor leaves paperId and size at 0.
     */
    public DownloadPaperPdf(long id, String name, long version, String trumanCourse, int courseId, int type, long lastModified) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.trumanCourse = trumanCourse;
        this.courseId = courseId;
        this.type = type;
        this.lastModified = lastModified;
    }

    /**
     * Same as the constructor above, but it also sets paperId; size stays 0 until setSize is
     * called.
     */
    public DownloadPaperPdf(long id, String name, long version, String trumanCourse, int courseId, int type, long paperId, long lastModified) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.trumanCourse = trumanCourse;
        this.courseId = courseId;
        this.type = type;
        this.paperId = paperId;
        this.lastModified = lastModified;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getVersion() {
        return version;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public String getTrumanCourse() {
        return trumanCourse;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getType() {
        return type;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public long getLastModified() {
        return lastModified;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
