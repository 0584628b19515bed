/*
 * Carries extra season-level data for an episode: the lecture's identifiers and title, its
 * EpisodeSet list, exam season, group details, and flags for tags, agreement, enrollment and which
 * user info blocks exist. Only lectureId, courseId, title, code, enabledTag and enrollStatus have
 * setters; the other fields are exposed through getters only.
 */
package com.vallenix.truman.data;

import com.vallenix.android.business.ke.ExamSeason;
import com.vallenix.android.common.data.BaseData;

import java.util.ArrayList;

//  拓展的季、集信息
public class EpisodeExtraInfo extends BaseData {
    public static final int CHANNEL_ONLINE = 1; //在线课程
    public static final int CHANNEL_OFFLINE = -1; //面授

    private long lectureId; //季id
    private int courseId; //科目id
    private String title; //季名称
    private String code; //课程编码

    //是否有标签
    private boolean enabledTag;

    //集集合
    private ArrayList<EpisodeSet> episodeSets;

    //行测申论考季信息
    private ExamSeason examSeason;

    /**
     * Null when no group object is attached; callers should check before reading its ids or keys.
     */
    private QqGroupEntity qqGroup;

    //上课渠道
    private int teachChannel;

    /**
     * Says whether a group exists; imGroupId is a separate field, and nothing here ties the two
     * together.
     */
    private boolean hasImGroup;
    private String imGroupId; //群id

    private boolean needAgreement; //是否需要同意补课协议

    private boolean hasUserContentInfo; //是否有userContentInfo
    private boolean hasUserExamInfo; //是否有userExamInfo

    /**
     * A plain int with no constants defined here; callers interpret its values.
     */
    private int enrollStatus; // 是否报名

    public void setLectureId(long lectureId) {
        this.lectureId = lectureId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEnabledTag(boolean enabledTag) {
        this.enabledTag = enabledTag;
    }

    /**
     * In expected use this returns CHANNEL_ONLINE (1) or CHANNEL_OFFLINE (-1). The int default 0
     * matches neither, and nothing restricts the field to those two values.
     */
    public int getTeachChannel() {
        return teachChannel;
    }

    public void setEnrollStatus(int enrollStatus) {
        this.enrollStatus = enrollStatus;
    }

    public int getEnrollStatus() {
        return enrollStatus;
    }

    public boolean isHasImGroup() {
        return hasImGroup;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public ExamSeason getExamSeason() {
        return examSeason;
    }

    public long getLectureId() {
        return lectureId;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public boolean isEnabledTag() {
        return enabledTag;
    }

    /**
     * A concrete ArrayList rather than List, so callers get index access and mutation directly. It
     * may be null.
     */
    public ArrayList<EpisodeSet> getEpisodeSets() {
        return episodeSets;
    }

    public QqGroupEntity getQqGroup() {
        return qqGroup;
    }

    public boolean isNeedAgreement() {
        return needAgreement;
    }

    public boolean isHasUserContentInfo() {
        return hasUserContentInfo;
    }

    public boolean isHasUserExamInfo() {
        return hasUserExamInfo;
    }

    /**
     * A static nested class, so it can be created without an EpisodeExtraInfo. It holds a group id
     * plus separate join keys for Android and iOS clients.
     */
    public static class QqGroupEntity extends BaseData {
        private String qqGroupId;
        private String androidKey;
        private String iosKey;

        public void setQqGroupId(String qqGroupId) {
            this.qqGroupId = qqGroupId;
        }

        public void setAndroidKey(String androidKey) {
            this.androidKey = androidKey;
        }

        public void setIosKey(String iosKey) {
            this.iosKey = iosKey;
        }

        public String getQqGroupId() {
            return qqGroupId;
        }

        public String getAndroidKey() {
            return androidKey;
        }

        public String getIosKey() {
            return iosKey;
        }
    }
}
