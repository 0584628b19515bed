/*
 * Holds enrollment data for one jam: subject, time text, enroll count and mode, status, the chosen
 * position and a next time value, and makes it parcelable. getStatus reduces the stored status
 * modulo 2000 and also keeps the reduced value. The deprecated dt value is still parcelled between
 * the position and nextTime. Both the write and the read side must keep that slot so the layout
 * stays aligned.
 */
package com.vallenix.android.essay.feature.jam.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class JamEnrollMeta extends BaseData implements Parcelable {

    private int jamId;
    private String subject;
    private String timeInfo;
    private int enrollNumber;
    private int enrollMode;
    private int status;
    /**
     * Exposed through getJamEnrollPosition and setJamEnrollPosition; parcelled with
     * JamEnrollPosition's class loader.
     */
    private JamEnrollPosition jamEnrollPositionVO;

    private long nextTime;

    @Deprecated
    private long dt;

    public int getJamId() {
        return jamId;
    }

    public void setJamId(int jamId) {
        this.jamId = jamId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(String timeInfo) {
        this.timeInfo = timeInfo;
    }

    public int getEnrollNumber() {
        return enrollNumber;
    }

    public void setEnrollNumber(int enrollNumber) {
        this.enrollNumber = enrollNumber;
    }

    public int getEnrollMode() {
        return enrollMode;
    }

    public void setEnrollMode(int enrollMode) {
        this.enrollMode = enrollMode;
    }

    public int getStatus() {
        // Assigns status % 2000 back to the field before returning, so the reduction also affects
        // later writeToParcel calls. For example, 2003 becomes 3; a negative value keeps its sign
        // under Java's remainder.
        return status %= 2000;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public JamEnrollPosition getJamEnrollPosition() {
        return jamEnrollPositionVO;
    }

    public void setJamEnrollPosition(JamEnrollPosition jamEnrollPositionVO) {
        this.jamEnrollPositionVO = jamEnrollPositionVO;
    }

    @Deprecated
    public void setDeltaTime(long dt) {
        this.dt = dt;
    }

    @Deprecated
    public long getDeltaTime() {
        return this.dt;
    }

    public long getNextTime() {
        return nextTime;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // JamEnrollMeta(Parcel) reads in this exact order, including the deprecated dt ahead of
        // nextTime.
        dest.writeInt(this.jamId);
        dest.writeString(this.subject);
        dest.writeString(this.timeInfo);
        dest.writeInt(this.enrollNumber);
        dest.writeInt(this.enrollMode);
        dest.writeInt(this.status);
        dest.writeParcelable(this.jamEnrollPositionVO, flags);
        dest.writeLong(this.dt);
        dest.writeLong(this.nextTime);
    }

    public JamEnrollMeta() {
    }

    protected JamEnrollMeta(Parcel in) {
        this.jamId = in.readInt();
        this.subject = in.readString();
        this.timeInfo = in.readString();
        this.enrollNumber = in.readInt();
        this.enrollMode = in.readInt();
        this.status = in.readInt();
        this.jamEnrollPositionVO = in.readParcelable(JamEnrollPosition.class.getClassLoader());
        this.dt = in.readLong();
        this.nextTime = in.readLong();
    }

    public static final Parcelable.Creator<JamEnrollMeta> CREATOR = new Parcelable.Creator<JamEnrollMeta>() {
        @Override
        public JamEnrollMeta createFromParcel(Parcel source) {
            return new JamEnrollMeta(source);
        }

        @Override
        public JamEnrollMeta[] newArray(int size) {
            return new JamEnrollMeta[size];
        }
    };
}
