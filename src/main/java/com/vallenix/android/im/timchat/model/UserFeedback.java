/*
 * Carries one user feedback record tied to a lecture and course, with the user's name and phone, a
 * date range, timestamps, a status and a type, and moves it through an Android Parcel. The class
 * exposes only getters, and the Parcel constructor is the one shown place that sets fields.
 * writeToParcel and that constructor follow the same 17-field layout, which differs from the
 * declaration order at the end, where type comes before status.
 */
package com.vallenix.android.im.timchat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class UserFeedback extends BaseData implements Parcelable {

    /**
     * These are the two values the type field is documented to take; a parcelled type is read back
     * as any int, with no check.
     */
    public static final int TYPE_USER_ACTION_LEAVE = 0;
    public static final int TYPE_USER_ACTION_ADVICE = 1;

    private String content;
    private long endDate;
    private long id;
    private long lectureId;
    private String lectureTitle;
    /**
     * picUrl is kept as a plain string; this class neither checks nor loads it.
     */
    private String picUrl;
    private String roomNumber;
    /**
     * startDate and endDate are separate longs, and no rule here keeps startDate before endDate.
     */
    private long startDate;
    private long userFeedbackCreatedTime;
    private long userFeedbackUpdatedTime;
    private String userName;
    private String userNickName;
    private String userPhone;
    private int courseId;
    private long userId;
    private int status; //状态,用于学管版 0: 等待跟进, 1已跟进（学管发消息但课程结束未评价), 2 评价完成
    private int type; //消息类型 TYPE_USER_ACTION_LEAVE / TYPE_USER_ACTION_ADVICE

    public String getContent() {
        return content;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getId() {
        return id;
    }

    public long getLectureId() {
        return lectureId;
    }

    public String getLectureTitle() {
        return lectureTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getUserFeedbackCreatedTime() {
        return userFeedbackCreatedTime;
    }

    public long getUserFeedbackUpdatedTime() {
        return userFeedbackUpdatedTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public int getCourseId() {
        return courseId;
    }

    public long getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeLong(this.endDate);
        dest.writeLong(this.id);
        dest.writeLong(this.lectureId);
        dest.writeString(this.lectureTitle);
        dest.writeString(this.picUrl);
        dest.writeString(this.roomNumber);
        dest.writeLong(this.startDate);
        dest.writeLong(this.userFeedbackCreatedTime);
        dest.writeLong(this.userFeedbackUpdatedTime);
        dest.writeString(this.userName);
        dest.writeString(this.userNickName);
        dest.writeString(this.userPhone);
        dest.writeInt(this.courseId);
        dest.writeLong(this.userId);
        // type is written before status, the reverse of their declaration order; the constructor
        // below reads them the same way, so both sides must change together.
        dest.writeInt(this.type);
        dest.writeInt(this.status);
    }

    /**
     * The no-arg constructor leaves every field at its Java default: null strings and zero
     * numbers.
     */
    public UserFeedback() {}

    /**
     * Reads fields strictly in write order, with courseId the only int among the longs near the
     * end. E.g. reading userId before courseId would misread userId, type and status.
     */
    protected UserFeedback(Parcel in) {
        this.content = in.readString();
        this.endDate = in.readLong();
        this.id = in.readLong();
        this.lectureId = in.readLong();
        this.lectureTitle = in.readString();
        this.picUrl = in.readString();
        this.roomNumber = in.readString();
        this.startDate = in.readLong();
        this.userFeedbackCreatedTime = in.readLong();
        this.userFeedbackUpdatedTime = in.readLong();
        this.userName = in.readString();
        this.userNickName = in.readString();
        this.userPhone = in.readString();
        this.courseId = in.readInt();
        this.userId = in.readLong();
        this.type = in.readInt();
        this.status = in.readInt();
    }

    public static final Creator<UserFeedback> CREATOR = new Creator<UserFeedback>() {
        public UserFeedback createFromParcel(Parcel source) {
            return new UserFeedback(source);
        }

        public UserFeedback[] newArray(int size) {
            return new UserFeedback[size];
        }
    };
}
