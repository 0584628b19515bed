/*
 * Holds the small-class info a user fills in and implements Parcelable so it can travel between
 * Android components; writeToParcel and the protected Parcel constructor must handle the same
 * eleven fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.vallenix.truman.feature.smallclass.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

/**
 * 小班课相关的用户填写信息.
 */
public class SmallClassPersonalInfo extends BaseData implements Parcelable{

    // 面试课
    public static final int CONTENT_TYPE_INTERVIEW_CLASS = 0;
    // 申论小班课
    public static final int CONTENT_TYPE_WRITTEN_SMALL_CLASS = 1;

    private String contentId;
    /**
     * An absent contentType stays 0, which matches CONTENT_TYPE_INTERVIEW_CLASS.
     */
    private int contentType;
    private int courseId;
    private long id;
    private long userId;
    private String name;
    private String idNumber;
    private String phone;
    private String nation;
    /**
     * Stored as a raw int; no set of valid values is checked here.
     */
    private int gender;
    private String extraInfo;

    public String getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public int getCourseId() {
        return courseId;
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getPhone() {
        return phone;
    }

    public String getNation() {
        return nation;
    }

    public int getGender() {
        return gender;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Public no-arg constructor so instances can be made empty and filled through setters or
     * deserialization.
     */
    public SmallClassPersonalInfo() {
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: if, say, gender were moved before nation, the
        // reader would take the nation string's bytes as an int and every later field would shift.
        dest.writeString(this.contentId);
        dest.writeInt(this.contentType);
        dest.writeInt(this.courseId);
        dest.writeLong(this.id);
        dest.writeLong(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.idNumber);
        dest.writeString(this.phone);
        dest.writeString(this.nation);
        dest.writeInt(this.gender);
        dest.writeString(this.extraInfo);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; strings written as null come back as null.
     */
    protected SmallClassPersonalInfo(Parcel in) {
        this.contentId = in.readString();
        this.contentType = in.readInt();
        this.courseId = in.readInt();
        this.id = in.readLong();
        this.userId = in.readLong();
        this.name = in.readString();
        this.idNumber = in.readString();
        this.phone = in.readString();
        this.nation = in.readString();
        this.gender = in.readInt();
        this.extraInfo = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to unparcel the class.
     */
    public static final Creator<SmallClassPersonalInfo> CREATOR = new Creator<SmallClassPersonalInfo>() {
        @Override
        public SmallClassPersonalInfo createFromParcel(Parcel source) {
            return new SmallClassPersonalInfo(source);
        }

        @Override
        public SmallClassPersonalInfo[] newArray(int size) {
            // Returns an array whose slots are all null; the framework fills them.
            return new SmallClassPersonalInfo[size];
        }
    };
}
