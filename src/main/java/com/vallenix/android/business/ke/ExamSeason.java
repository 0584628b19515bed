/*
 * Carries an exam season's id, course id, name and label id, and moves between Android components
 * as a Parcelable. All four fields travel through the parcel, but only labelId has a getter.
 */
package com.vallenix.android.business.ke;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class ExamSeason extends BaseData implements Parcelable {
    private int id;
    private int courseId;
    private String name;
    private int labelId;

    public int getLabelId() {
        return labelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor (id, courseId, name, labelId), or
        // values are read into the wrong fields.
        dest.writeInt(this.id);
        dest.writeInt(this.courseId);
        dest.writeString(this.name);
        dest.writeInt(this.labelId);
    }

    public ExamSeason() {
    }

    protected ExamSeason(Parcel in) {
        this.id = in.readInt();
        this.courseId = in.readInt();
        this.name = in.readString();
        this.labelId = in.readInt();
    }

    public static final Creator<ExamSeason> CREATOR = new Creator<ExamSeason>() {
        @Override
        public ExamSeason createFromParcel(Parcel source) {
            return new ExamSeason(source);
        }

        @Override
        public ExamSeason[] newArray(int size) {
            return new ExamSeason[size];
        }
    };
}
