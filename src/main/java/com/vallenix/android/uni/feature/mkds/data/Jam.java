/*
 * Holds one jam's schedule, texts and settings, and classifies a moment against that schedule.
 * getExamStatus compares a caller-supplied time with startTime and endTime using two shared,
 * mutable static offsets. The object can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and CREATOR
 * is the entry point for rebuilding.
 */
package com.vallenix.android.uni.feature.mkds.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.data.question.solution.IdName;

public class Jam extends BaseData implements Parcelable {

    /**
     * 比赛报名中
     */
    public static final int STATUS_EXAM_ENROLL = 1;
    /**
     * 比赛考试中
     */
    public static final int STATUS_EXAM_START = 2;
    /**
     * 试题预览中
     */
    public static final int STATUS_EXAM_PREVIEW = 3;
    /**
     * 比赛进行中，但已超过迟到时间，无法进入
     */
    public static final int STATUS_EXAM_NOT_ENTER = 4;
    /**
     * 比赛已完成
     */
    public static final int STATUS_EXAM_FINISH = 5;

    /**
     * Five minutes in milliseconds (5 * 60 * 1000 = 300000): the window before startTime in which
     * getExamStatus reports preview. It is static and not final, so reassigning it changes the
     * result for every Jam at once.
     */
    public static long PREVIEW_QUESTION_TIME = 5 * 60 * 1000;

    //晚点时间
    public static long LATE_TIME = 30 * 60 * 1000;

    private int id;
    private long startTime;
    private long endTime;
    private String subject;
    private String desc;
    private IdName jamLabel;
    private String popTipText;
    private String jamDesc;
    private String jamDescWithLink;
    private String awardDesc;
    private String mobileDesc;
    private String enrollShareText;
    private int fullMark;

    //报名方式
    private int enrollMode;

    private int headJamId;

    //年级
    private int gradeType;

    public IdName getJamLabel() {
        return jamLabel;
    }

    public void setJamLabel(IdName jamLabel) {
        this.jamLabel = jamLabel;
    }

    private String provinceName;

    /**
     * 根据当前时间计算状况
     *
     * @param nowTime 当前时间
     */
    public int getExamStatus(long nowTime) {
        if (nowTime < startTime) {
            if (nowTime > startTime - PREVIEW_QUESTION_TIME) {
                return STATUS_EXAM_PREVIEW;
            } else {
                return STATUS_EXAM_ENROLL;
            }
        } else if (nowTime > endTime) {
            return STATUS_EXAM_FINISH;
        } else if (nowTime > startTime + LATE_TIME) {
            return Jam.STATUS_EXAM_NOT_ENTER;
        } else {
            return STATUS_EXAM_START;
        }
    }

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

    public String getProvinceName() {
        return provinceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.desc);
        dest.writeString(this.subject);
        dest.writeString(this.jamDesc);
        dest.writeString(this.jamDescWithLink);
        dest.writeString(this.popTipText);
        dest.writeString(this.awardDesc);
        dest.writeParcelable(this.jamLabel, flags);
        dest.writeInt(this.fullMark);
        dest.writeInt(this.enrollMode);
        dest.writeInt(this.headJamId);
        dest.writeInt(this.gradeType);
        dest.writeString(this.mobileDesc);
        dest.writeString(this.enrollShareText);
        dest.writeString(this.provinceName);
    }

    public Jam() {
    }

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
        // jamLabel is nested with writeParcelable, which records its class name, so the read needs
        // IdName's class loader to resolve it.
        this.jamLabel = in.readParcelable(IdName.class.getClassLoader());
        this.fullMark = in.readInt();
        this.enrollMode = in.readInt();
        this.headJamId = in.readInt();
        this.gradeType = in.readInt();
        this.mobileDesc = in.readString();
        this.enrollShareText = in.readString();
        this.provinceName = in.readString();
    }

    /**
     * Entry point Android uses to rebuild a Jam from a Parcel and to allocate typed arrays.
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
