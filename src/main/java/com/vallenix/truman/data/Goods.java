/*
 * Describes a sellable item with an id, an int contentType code taken from the constants below,
 * and two nested summaries, a Lecture and a LectureSet, either of which may be null. As a
 * Parcelable, it writes nested objects with writeParcelable and reads them back using each class's
 * own class loader.
 */
package com.vallenix.truman.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.common.data.BaseData;

public class Goods extends BaseData implements Parcelable {
    /**
     * Codes for contentType. BOOK is 1 and SHENLUN is 2, so the numbers do not follow declaration
     * order.
     */
    public static final int UNKNOWN = -1;

    /**
     * 课
     */
    public static final int KE = 0;

    /**
     * 申论课
     */
    public static final int SHENLUN = 2;

    /**
     * 讲义
     */
    public static final int BOOK = 1;

    /**
     * 课程组
     */
    public static final int KE_SET = 3;

    private int id;
    /**
     * @see #KE
     */
    private int contentType;

    /**
     * 课程
     */
    private Lecture lectureSummary;

    /**
     * 课程组
     */
    private LectureSet lectureSetSummary;

    public int getId() {
        return id;
    }

    public int getContentType() {
        return contentType;
    }

    public Lecture getLectureSummary() {
        return lectureSummary;
    }

    public LectureSet getLectureSetSummary() {
        return lectureSetSummary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.contentType);
        // writeParcelable stores the nested object's class name before its data. A null summary is
        // therefore allowed and comes back as null.
        dest.writeParcelable(this.lectureSummary, flags);
        dest.writeParcelable(this.lectureSetSummary, flags);
    }

    public Goods() {
    }

    protected Goods(Parcel in) {
        this.id = in.readInt();
        this.contentType = in.readInt();
        // The class loader lets the Parcel resolve the nested class by name. The order must stay
        // lectureSummary then lectureSetSummary to match writeToParcel.
        this.lectureSummary = in.readParcelable(Lecture.class.getClassLoader());
        this.lectureSetSummary = in.readParcelable(LectureSet.class.getClassLoader());
    }

    public static final Parcelable.Creator<Goods> CREATOR = new Parcelable.Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel source) {
            return new Goods(source);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
