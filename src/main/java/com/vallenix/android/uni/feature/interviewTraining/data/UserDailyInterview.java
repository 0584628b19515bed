/*
 * Describes one daily interview as seen by the current user: its time window, enrollment quota,
 * remaining places, room headcount, whether the user has enrolled, and a type code. Most fields
 * are read-only and filled by deserialisation or from a Parcel. Only hasEnrolled, leftEnrollCount
 * and type have setters, so those are the values callers can change in place. writeToParcel and
 * the Parcel constructor share a fixed nine-value order.
 */
package com.vallenix.android.uni.feature.interviewTraining.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class UserDailyInterview extends BaseData implements Parcelable {

    /**
     * Codes for the type field. A fresh instance has type 0, which equals TYPE_ILLEGAL, until
     * setType or a parcel assigns another value.
     */
    public static final int TYPE_ILLEGAL = 0;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_UPCOMING = 2;

    /**
     * A long here, while DailyInterview keeps its id as an int.
     */
    private long id;
    private String title;
    private long startTime;
    private long endTime;
    private boolean hasEnrolled;
    private int enrollLimit;
    private int leftEnrollCount;
    private int inRoomCount;
    private int type;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setHasEnrolled(boolean hasEnrolled) {
        this.hasEnrolled = hasEnrolled;
    }

    public boolean isHasEnrolled() {
        return hasEnrolled;
    }

    public int getEnrollLimit() {
        return enrollLimit;
    }

    public void setLeftEnrollCount(int leftEnrollCount) {
        this.leftEnrollCount = leftEnrollCount;
    }

    public int getLeftEnrollCount() {
        return leftEnrollCount;
    }

    public int getInRoomCount() {
        return inRoomCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public UserDailyInterview() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeByte(this.hasEnrolled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.enrollLimit);
        dest.writeInt(this.leftEnrollCount);
        dest.writeInt(this.inRoomCount);
        dest.writeInt(this.type);
    }

    /**
     * Treats any nonzero byte as hasEnrolled true; otherwise it is the exact inverse of
     * writeToParcel.
     */
    protected UserDailyInterview(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.hasEnrolled = in.readByte() != 0;
        this.enrollLimit = in.readInt();
        this.leftEnrollCount = in.readInt();
        this.inRoomCount = in.readInt();
        this.type = in.readInt();
    }

    /**
     * Parcelable requires this exact field name. Both overrides forward to helpers that build one
     * instance or an array of nulls.
     */
    public static final Creator<UserDailyInterview> CREATOR = new Creator<UserDailyInterview>() {
        @Override
        public UserDailyInterview createFromParcel(Parcel source) {
            return newUserDailyInterviewFromParcel(source);
        }

        @Override
        public UserDailyInterview[] newArray(int size) {
            return newUserDailyInterviewArray(size);
        }

        public UserDailyInterview newUserDailyInterviewFromParcel(Parcel source) {
            return new UserDailyInterview(source);
        }

        public UserDailyInterview[] newUserDailyInterviewArray(int size) {
            return new UserDailyInterview[size];
        }
    };
}
