/*
 * Carries a learner's contact and enrolment details between Android components as a Parcelable.
 * The parcel constructor and writeToParcel handle the same 13 fields in the same order, and
 * CREATOR connects them for the framework. A new instance starts with gender GENDER_UNKNOWN and
 * the other fields at their defaults. Several course and content fields have getters only, so
 * within this class only the parcel constructor fills them.
 */
package com.vallenix.android.module.pay.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class LectureUserInfo extends BaseData implements Parcelable {
    public static final int GENDER_MALE = 0;
    public static final int GENDER_FEMALE = 1;
    /**
     * The default for gender, kept until setGender or the parcel constructor replaces it.
     */
    public static final int GENDER_UNKNOWN = -1;

    // 主键
    private long id;
    //联系人姓名
    private String name;
    //联系人手机号
    private String phone;
    //身份证号码
    private String idNumber;
    //学员准考证号
    private String ticketNumber;
    //性别
    private int gender = GENDER_UNKNOWN;
    //民族
    private String nation;
    private long userId;
    private int courseId;
    private String contentId;
    private int contentType;

    private String extraInfo;
    private String specialRequirement;

    public LectureUserInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering, adding or
     * removing a field on one side only shifts every later read and garbles the object. Null
     * strings survive the round trip, because Parcel's writeString and readString carry null.
     */
    protected LectureUserInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        phone = in.readString();
        idNumber = in.readString();
        ticketNumber = in.readString();
        gender = in.readInt();
        nation = in.readString();
        userId = in.readLong();
        courseId = in.readInt();
        contentId = in.readString();
        contentType = in.readInt();
        extraInfo = in.readString();
        specialRequirement = in.readString();
    }

    /**
     * The framework calls createFromParcel to rebuild an instance and newArray to make typed
     * arrays, as the Parcelable contract requires.
     */
    public static final Creator<LectureUserInfo> CREATOR = new Creator<LectureUserInfo>() {
        @Override
        public LectureUserInfo createFromParcel(Parcel in) {
            return new LectureUserInfo(in);
        }

        @Override
        public LectureUserInfo[] newArray(int size) {
            return new LectureUserInfo[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public int getGender() {
        return gender;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getUserId() {
        return userId;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getSpecialRequirement() {
        return specialRequirement;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the parcel constructor: id first,
        // specialRequirement last.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(idNumber);
        dest.writeString(ticketNumber);
        dest.writeInt(gender);
        dest.writeString(nation);
        dest.writeLong(userId);
        dest.writeInt(courseId);
        dest.writeString(contentId);
        dest.writeInt(contentType);
        dest.writeString(extraInfo);
        dest.writeString(specialRequirement);
    }
}
