/*
 * Carries a ranking for one jam within a position: rank out of total, highest and average scores,
 * interview score, enroll mode and the enroll position details. The report activity requests it
 * only when the jam's enroll mode is not 0. The getters and setters store and return values
 * unchanged. writeToParcel and the Parcel constructor must match field for field.
 */
package com.vallenix.android.essay.feature.jam.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;
import com.google.gson.annotations.SerializedName;

public class JamPositionReport extends BaseData implements Parcelable {

    /**
     * Enroll mode values; 0 is the value the report activity treats as needing no position report.
     */
    public final static int ENROLL_MODE_NO = 0;
    public final static int ENROLL_MODE_CATEGORY = 1;
    public final static int ENROLL_MODE_DETAIL = 2;
    public final static int ENROLL_MODE_SELECT = 3;

    private int courseId;
    private long jamId;
    private long userId;
    private long positionId;
    /**
     * Gson maps the JSON key jamEnrollPositionVO to this field; the class has a getter for it but
     * no setter.
     */
    @SerializedName("jamEnrollPositionVO")
    private JamEnrollPosition jamEnrollPosition;
    private int rank;
    private int total;
    private double highestScore;
    private double avgScore;
    private double interviewScore;
    private int enrollMode;

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setJamId(long jamId) {
        this.jamId = jamId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setHighestScore(double highestScore) {
        this.highestScore = highestScore;
    }

    public void setAvgScore(double avgScore) {
        this.avgScore = avgScore;
    }

    public void setInterviewScore(double interviewScore) {
        this.interviewScore = interviewScore;
    }

    public void setEnrollMode(int enrollMode) {
        this.enrollMode = enrollMode;
    }

    public int getCourseId() {
        return courseId;
    }

    public long getJamId() {
        return jamId;
    }

    public long getUserId() {
        return userId;
    }

    public long getPositionId() {
        return positionId;
    }

    public JamEnrollPosition getJamEnrollPosition() {
        return jamEnrollPosition;
    }

    public int getRank() {
        return rank;
    }

    public int getTotal() {
        return total;
    }

    public double getHighestScore() {
        return highestScore;
    }

    public double getAvgScore() {
        return avgScore;
    }

    public double getInterviewScore() {
        return interviewScore;
    }

    public int getEnrollMode() {
        return enrollMode;
    }

    public JamPositionReport() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.courseId);
        dest.writeLong(this.jamId);
        dest.writeLong(this.userId);
        dest.writeLong(this.positionId);
        // Nested position data is written as a Parcelable and read back with JamEnrollPosition's
        // class loader.
        dest.writeParcelable(this.jamEnrollPosition, flags);
        dest.writeInt(this.rank);
        dest.writeInt(this.total);
        dest.writeDouble(this.highestScore);
        dest.writeDouble(this.avgScore);
        dest.writeDouble(this.interviewScore);
        dest.writeInt(this.enrollMode);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    protected JamPositionReport(Parcel in) {
        this.courseId = in.readInt();
        this.jamId = in.readLong();
        this.userId = in.readLong();
        this.positionId = in.readLong();
        this.jamEnrollPosition = in.readParcelable(JamEnrollPosition.class.getClassLoader());
        this.rank = in.readInt();
        this.total = in.readInt();
        this.highestScore = in.readDouble();
        this.avgScore = in.readDouble();
        this.interviewScore = in.readDouble();
        this.enrollMode = in.readInt();
    }

    public static final Parcelable.Creator<JamPositionReport> CREATOR = new Parcelable.Creator<JamPositionReport>() {
        @Override
        public JamPositionReport createFromParcel(Parcel source) {
            return new JamPositionReport(source);
        }

        @Override
        public JamPositionReport[] newArray(int size) {
            return new JamPositionReport[size];
        }
    };
}
