/*
 * Extends BaseEpisode with a student count, a course id and a time interval for entering the live
 * room. It extends the base Parcel format by appending these three ints after the base fields.
 */
package com.vallenix.truman.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.business.ke.data.BaseEpisode;

public class TeacherEpisode extends BaseEpisode {
    private int studentCount; //听课人数
    private int courseId; //课程id
    private int enterRoomTimeInterval; // 进入直播间的时间间隔

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setEnterRoomTimeInterval(int enterRoomTimeInterval) {
        this.enterRoomTimeInterval = enterRoomTimeInterval;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getEnterRoomTimeInterval() {
        return enterRoomTimeInterval;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes its fields first, and the Parcel constructor calls super(in)
        // first, so both sides handle the base data before these three ints.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.studentCount);
        dest.writeInt(this.courseId);
        dest.writeInt(this.enterRoomTimeInterval);
    }

    public TeacherEpisode() {
    }

    protected TeacherEpisode(Parcel in) {
        super(in);
        this.studentCount = in.readInt();
        this.courseId = in.readInt();
        this.enterRoomTimeInterval = in.readInt();
    }

    /**
     * Its own CREATOR returns TeacherEpisode, so unparcelling through this field yields the
     * subclass rather than a plain BaseEpisode.
     */
    public static final Parcelable.Creator<TeacherEpisode> CREATOR = new Parcelable.Creator<TeacherEpisode>() {
        @Override
        public TeacherEpisode createFromParcel(Parcel source) {
            return new TeacherEpisode(source);
        }

        @Override
        public TeacherEpisode[] newArray(int size) {
            return new TeacherEpisode[size];
        }
    };
}
