/*
 * Holds one jam's schedule, display texts, label, full mark and enroll settings, and passes it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order. That order differs from the declaration order: mobileDesc and
 * enrollShareText come after enrollMode, headJamId and gradeType. CREATOR rebuilds instances
 * through the Parcel constructor. enrollMode has only a getter, which the report activity compares
 * against 0.
 */
package com.vallenix.android.essay.feature.jam.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.data.question.solution.IdName;

public class Jam extends BaseData implements Parcelable {

    /**
     * Computes to 300,000, and LATE_TIME to 1,800,000; read as milliseconds, these are five and
     * thirty minutes.
     */
    public static long PREVIEW_QUESTION_TIME = 5 * 60 * 1000;
    public static long LATE_TIME = 30 * 60 * 1000;

    private int id;
    private long startTime;
    private long endTime;
    private String desc;
    private String subject;
    private String jamDesc;
    private String jamDescWithLink;
    private String popTipText;
    private String awardDesc;
    /**
     * Written and read as a nested Parcelable, with IdName's class loader on the read side.
     */
    private IdName jamLabel;
    private int fullMark;
    private String mobileDesc;
    private String enrollShareText;

    /**
     * Compared against 0 by the report activity to decide whether a position report is fetched.
     */
    private int enrollMode;
    private int headJamId;
    private int gradeType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPopTipText() {
        return popTipText;
    }

    public void setPopTipText(String popTipText) {
        this.popTipText = popTipText;
    }

    public String getJamDesc() {
        return jamDesc;
    }

    public void setJamDesc(String jamDesc) {
        this.jamDesc = jamDesc;
    }

    public String getJamDescWithLink() {
        return jamDescWithLink;
    }

    public void setJamDescWithLink(String jamDescWithLink) {
        this.jamDescWithLink = jamDescWithLink;
    }

    public String getAwardDesc() {
        return awardDesc;
    }

    public void setAwardDesc(String awardDesc) {
        this.awardDesc = awardDesc;
    }

    public String getMobileDesc() {
        return mobileDesc;
    }

    public void setMobileDesc(String mobileDesc) {
        this.mobileDesc = mobileDesc;
    }

    public String getEnrollShareText() {
        return enrollShareText;
    }

    public void setEnrollShareText(String enrollShareText) {
        this.enrollShareText = enrollShareText;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public IdName getJamLabel() {
        return jamLabel;
    }

    public void setJamLabel(IdName jamLabel) {
        this.jamLabel = jamLabel;
    }

    public int getFullMark() {
        return fullMark;
    }

    public void setFullMark(int fullMark) {
        this.fullMark = fullMark;
    }

    public int getEnrollMode() {
        return enrollMode;
    }

    public int getHeadJamId() {
        return headJamId;
    }

    public void setHeadJamId(int headJamId) {
        this.headJamId = headJamId;
    }

    public Jam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Jam(Parcel) reads in exactly this order. A new field must be written and read at the
        // same position in both places, or every later value is misread.
        dest.writeInt(this.id);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.desc);
        dest.writeString(this.subject);
        dest.writeString(this.jamDesc);
        dest.writeString(this.jamDescWithLink);
        dest.writeString(this.popTipText);
        dest.writeString(this.awardDesc);
        // A null label is written as null and read back as null by the Parcel.
        dest.writeParcelable(this.jamLabel, flags);
        dest.writeInt(this.fullMark);
        dest.writeInt(this.enrollMode);
        dest.writeInt(this.headJamId);
        dest.writeInt(this.gradeType);
        dest.writeString(this.mobileDesc);
        dest.writeString(this.enrollShareText);
    }

    /**
     * Mirrors writeToParcel step for step; reading a field out of order shifts all following
     * values.
     */
    protected Jam(Parcel in) {
        this.id = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.desc = in.readString();
        this.subject = in.readString();
        this.jamDesc = in.readString();
        this.jamDescWithLink = in.readString();
        this.popTipText = in.readString();
        this.awardDesc = in.readString();
        this.jamLabel = in.readParcelable(IdName.class.getClassLoader());
        this.fullMark = in.readInt();
        this.enrollMode = in.readInt();
        this.headJamId = in.readInt();
        this.gradeType = in.readInt();
        this.mobileDesc = in.readString();
        this.enrollShareText = in.readString();
    }

    /**
     * Used by the framework to rebuild Jam objects and typed arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<Jam> CREATOR = new Parcelable.Creator<Jam>() {
        @Override
        public Jam createFromParcel(Parcel source) {
            return new Jam(source);
        }

        @Override
        public Jam[] newArray(int size) {
            return new Jam[size];
        }
    };
}
