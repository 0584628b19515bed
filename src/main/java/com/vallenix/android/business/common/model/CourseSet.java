/*
 * Holds one course set as plain data: its id, prefix, display texts, feature flags, forum and
 * weiboId values, sort ordinal and the ids of its courses. Equality and hashing use the id alone,
 * so two instances with the same id are interchangeable in sets and maps whatever their other
 * fields hold. The object travels between Android components as a Parcelable, and writeToParcel
 * and the Parcel constructor must keep the same field order. Through Describable it supplies its
 * name as its description.
 */
package com.vallenix.android.business.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import java.util.ArrayList;
import java.util.List;

import unnamed.Describable;

public class CourseSet extends BaseData implements Describable, Parcelable {
    /**
     * Sentinel id meaning no valid course set.
     */
    public static final int ILLEGAL_COURSE_SET_ID = -1;
    public static final int XINGCE_COURSE_SET_ID = 1;// 行测
    public static final int SHENLUN_COURSE_SET_ID = 2;// 申论
    public static final int SYDW_COURSE_SET_ID = 100;

    private int id;
    private String prefix;
    private int createdTime;
    private String name;
    private String welcomeDialogDesc;
    private String homeBottomDesc;
    private String mobileDownloadDesc;
    private boolean free;
    private boolean hideWeb;
    private boolean multiQuiz;
    private boolean multiCourse;
    private int forumId;
    private String weiboId;
    private int ordinal;
    /**
     * May be null when never set, and isMultiCourse treats null like an empty list. setCourseIds
     * stores the given list as it is and getCourseIds returns that same list, so a change made
     * through either reference is seen by both.
     */
    private List<Integer> courseIds;

    public void setId(int id) {
        this.id = id;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public int getId() {
        return id;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setCreatedTime(int createdTime) {
        this.createdTime = createdTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWelcomeDialogDesc(String welcomeDialogDesc) {
        this.welcomeDialogDesc = welcomeDialogDesc;
    }

    public void setHomeBottomDesc(String homeBottomDesc) {
        this.homeBottomDesc = homeBottomDesc;
    }

    public void setMobileDownloadDesc(String mobileDownloadDesc) {
        this.mobileDownloadDesc = mobileDownloadDesc;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setHideWeb(boolean hideWeb) {
        this.hideWeb = hideWeb;
    }

    public void setMultiQuiz(boolean multiQuiz) {
        this.multiQuiz = multiQuiz;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public void setCourseIds(List<Integer> courseIds) {
        this.courseIds = courseIds;
    }

    public boolean isMultiCourse() {
        // True when the flag is set or when there is more than one course id, so the list alone
        // can make a set multi-course: flag false with courseIds [3, 7] gives true, while [3] or
        // null gives false.
        return multiCourse || (courseIds != null && courseIds.size() > 1);
    }

    public void setMultiCourse(boolean multiCourse) {
        this.multiCourse = multiCourse;
    }

    public int getCreatedTime() {
        return createdTime;
    }

    public String getName() {
        return name;
    }

    public String getWelcomeDialogDesc() {
        return welcomeDialogDesc;
    }

    public String getHomeBottomDesc() {
        return homeBottomDesc;
    }

    public String getMobileDownloadDesc() {
        return mobileDownloadDesc;
    }

    public boolean getFree() {
        return free;
    }

    public boolean getHideWeb() {
        return hideWeb;
    }

    public boolean getMultiQuiz() {
        return multiQuiz;
    }

    /**
     * Returns the same field as getMultiQuiz.
     */
    public boolean isMultiQuiz() {
        return multiQuiz;
    }

    public int getForumId() {
        return forumId;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public List<Integer> getCourseIds() {
        return courseIds;
    }

    @Override
    public boolean equals(Object obj) {
        // Matches only another CourseSet with the same id; hashCode returns that id, so equal
        // objects always produce equal hash codes.
        return obj != null &&
                obj instanceof CourseSet &&
                id == ((CourseSet) obj).getId();
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String getDesc() {
        return name;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a fixed order that the Parcel constructor reads back one for one, and
        // booleans are written as bytes 1 or 0. Adding, removing or reordering a field here
        // without the same change there shifts every later read.
        dest.writeInt(this.id);
        dest.writeString(this.prefix);
        dest.writeInt(this.createdTime);
        dest.writeString(this.name);
        dest.writeString(this.welcomeDialogDesc);
        dest.writeString(this.homeBottomDesc);
        dest.writeString(this.mobileDownloadDesc);
        dest.writeByte(this.free ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hideWeb ? (byte) 1 : (byte) 0);
        dest.writeByte(this.multiQuiz ? (byte) 1 : (byte) 0);
        dest.writeByte(this.multiCourse ? (byte) 1 : (byte) 0);
        dest.writeInt(this.forumId);
        dest.writeString(this.weiboId);
        dest.writeInt(this.ordinal);
        dest.writeList(this.courseIds);
    }

    public CourseSet() {
    }

    protected CourseSet(Parcel in) {
        this.id = in.readInt();
        this.prefix = in.readString();
        this.createdTime = in.readInt();
        this.name = in.readString();
        this.welcomeDialogDesc = in.readString();
        this.homeBottomDesc = in.readString();
        this.mobileDownloadDesc = in.readString();
        this.free = in.readByte() != 0;
        this.hideWeb = in.readByte() != 0;
        this.multiQuiz = in.readByte() != 0;
        this.multiCourse = in.readByte() != 0;
        this.forumId = in.readInt();
        this.weiboId = in.readString();
        this.ordinal = in.readInt();
        // A new list is always created before readList fills it, so courseIds is never null after
        // unparceling; an empty list gives the same isMultiCourse result as null.
        this.courseIds = new ArrayList<>();
        in.readList(this.courseIds, Integer.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray lets typed
     * CourseSet arrays be created while unparceling.
     */
    public static final Creator<CourseSet> CREATOR = new Creator<CourseSet>() {
        @Override
        public CourseSet createFromParcel(Parcel source) {
            return new CourseSet(source);
        }

        @Override
        public CourseSet[] newArray(int size) {
            return new CourseSet[size];
        }
    };
}
