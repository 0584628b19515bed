/*
 * Holds one daily interview session so it can pass between Android components as a Parcelable: its
 * time window, attendant and observer quotas, room headcount and the user's attendance state.
 * Values arrive through plain setters or from a Parcel. writeToParcel and the Parcel constructor
 * must keep the same eleven-value order, and CREATOR links the constructor to the framework.
 */
package com.vallenix.android.uni.feature.interviewTraining.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class DailyInterview extends BaseData implements Parcelable {
    /**
     * attendType is expected to hold one of these two codes. Its default 0 equals neither of them
     * until setAttendType or a parcel assigns a value.
     */
    public static final int ATTEND_TYPE_ENROLL = 1;
    public static final int ATTEND_TYPE_OBSERVE = 2;

    private int id;
    private String title;
    /**
     * attendantLimit and leftAttendantNum, like observerLimit and leftObserverNum below, are
     * independent ints. Nothing here keeps a remaining count at or below its limit, so a caller
     * changing one must keep the other consistent.
     */
    private int attendantLimit;
    private int leftAttendantNum;
    /**
     * startTime and endTime are plain longs with no unit fixed by this class, and nothing checks
     * that endTime follows startTime.
     */
    private long startTime;
    private long endTime;
    private boolean hasAttend;
    private int attendType;

    private int observerLimit;
    private int leftObserverNum;
    private int inRoomNum;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAttendantLimit() {
        return attendantLimit;
    }

    public void setAttendantLimit(int attendantLimit) {
        this.attendantLimit = attendantLimit;
    }

    public int getLeftAttendantNum() {
        return leftAttendantNum;
    }

    public void setLeftAttendantNum(int leftAttendantNum) {
        this.leftAttendantNum = leftAttendantNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isHasAttend() {
        return hasAttend;
    }

    public void setHasAttend(boolean hasAttend) {
        this.hasAttend = hasAttend;
    }

    public int getAttendType() {
        return attendType;
    }

    public void setAttendType(int attendType) {
        this.attendType = attendType;
    }

    public int getObserverLimit() {
        return observerLimit;
    }

    public void setObserverLimit(int observerLimit) {
        this.observerLimit = observerLimit;
    }

    public int getLeftObserverNum() {
        return leftObserverNum;
    }

    public void setLeftObserverNum(int leftObserverNum) {
        this.leftObserverNum = leftObserverNum;
    }

    public int getInRoomNum() {
        return inRoomNum;
    }

    public void setInRoomNum(int inRoomNum) {
        this.inRoomNum = inRoomNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in a fixed order that the Parcel constructor reads back one for one.
        // Adding, removing or reordering a write here without the same change there shifts every
        // later read and corrupts the object.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.attendantLimit);
        dest.writeInt(this.leftAttendantNum);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        // hasAttend goes out as a byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.hasAttend ? (byte) 1 : (byte) 0);
        dest.writeInt(this.attendType);
        dest.writeInt(this.observerLimit);
        dest.writeInt(this.leftObserverNum);
        dest.writeInt(this.inRoomNum);
    }

    public DailyInterview() {
    }

    /**
     * Called by CREATOR. Reads the eleven values in exactly the order writeToParcel wrote them: id
     * as an int, title as a string, the two attendant ints, the two time longs, the attendance
     * byte, then the four remaining ints.
     */
    protected DailyInterview(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.attendantLimit = in.readInt();
        this.leftAttendantNum = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.hasAttend = in.readByte() != 0;
        this.attendType = in.readInt();
        this.observerLimit = in.readInt();
        this.leftObserverNum = in.readInt();
        this.inRoomNum = in.readInt();
    }

    /**
     * Framework entry point for rebuilding instances; both overrides forward to the named helpers
     * that construct one object or allocate an array.
     */
    public static final Creator<DailyInterview> CREATOR = new Creator<DailyInterview>() {
        @Override
        public DailyInterview createFromParcel(Parcel source) {
            return newDailyInterviewFromParcel(source);
        }

        @Override
        public DailyInterview[] newArray(int size) {
            return newDailyInterviewArray(size);
        }

        public DailyInterview newDailyInterviewFromParcel(Parcel source) {
            return new DailyInterview(source);
        }

        // Returns an array of size null entries for the framework to fill.
        public DailyInterview[] newDailyInterviewArray(int size) {
            return new DailyInterview[size];
        }
    };
}
