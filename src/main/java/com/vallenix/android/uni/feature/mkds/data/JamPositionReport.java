/*
 * Holds one user's result for a position in a jam: ids, the enrolled position, rank and total,
 * highest, average and interview scores, and enrollment mode. Accessors are plain. The object is
 * Parcelable, with writeToParcel and the Parcel constructor sharing one fixed field order and
 * CREATOR as the rebuild entry point.
 */
package com.vallenix.android.uni.feature.mkds.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class JamPositionReport extends BaseData implements Parcelable {
    private int courseId;
    private int jamId;
    private int userId;
    private long positionId;
    /**
     * The nested position, with its own interview score and metas, is carried inside this object's
     * parcel.
     */
    private JamEnrollPosition jamEnrollPositionVO;
    private int rank;
    private int total;
    private double highestScore;
    private double avgScore;
    private double interviewScore;
    private int enrollMode;

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setJamId(int jamId) {
        this.jamId = jamId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public int getJamId() {
        return jamId;
    }

    public int getUserId() {
        return userId;
    }

    public long getPositionId() {
        return positionId;
    }

    public JamEnrollPosition getJamEnrollPositionVO() {
        return jamEnrollPositionVO;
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
        dest.writeInt(this.jamId);
        dest.writeInt(this.userId);
        // writeParcelable stores the class name before the nested data, so a null
        // jamEnrollPositionVO is allowed and reads back as null.
        dest.writeParcelable(this.jamEnrollPositionVO, flags);
        dest.writeInt(this.rank);
        dest.writeInt(this.total);
        dest.writeDouble(this.highestScore);
        dest.writeDouble(this.avgScore);
        dest.writeDouble(this.interviewScore);
        dest.writeInt(this.enrollMode);
    }

    protected JamPositionReport(Parcel in) {
        this.courseId = in.readInt();
        this.jamId = in.readInt();
        this.userId = in.readInt();
        // The class loader lets readParcelable find JamEnrollPosition from the name written above,
        // and its CREATOR then rebuilds the score and metas.
        this.jamEnrollPositionVO = in.readParcelable(JamEnrollPosition.class.getClassLoader());
        this.rank = in.readInt();
        this.total = in.readInt();
        this.highestScore = in.readDouble();
        this.avgScore = in.readDouble();
        this.interviewScore = in.readDouble();
        this.enrollMode = in.readInt();
    }

    /**
     * Entry point Android uses to build a JamPositionReport from a Parcel or to allocate typed
     * arrays.
     */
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
