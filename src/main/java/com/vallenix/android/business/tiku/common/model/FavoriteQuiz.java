/*
 * Bundles a course set, a quiz, a live-config course set and an icon string into one value object
 * that Gson can fill and that can be passed through an Android Parcel. The fields are set only by
 * the two constructors, and afterwards they are only read through getters.
 */
package com.vallenix.android.business.tiku.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.business.common.model.CourseSet;
import com.vallenix.android.business.common.model.KeCourseSet;
import com.vallenix.android.business.common.model.Quiz;
import com.vallenix.android.common.data.BaseData;
import com.google.gson.annotations.SerializedName;

public class FavoriteQuiz extends BaseData implements Parcelable {

    private CourseSet courseSet;
    private Quiz quiz;
    /**
     * Gson fills this field from the JSON key liveConfig rather than from the field's own name.
     */
    @SerializedName("liveConfig")
    private KeCourseSet keCourseSet;
    private String icon;

    public FavoriteQuiz(CourseSet courseSet, Quiz quiz,
            KeCourseSet keCourseSet, String icon) {
        this.courseSet = courseSet;
        this.quiz = quiz;
        this.keCourseSet = keCourseSet;
        this.icon = icon;
    }

    public CourseSet getCourseSet() {
        return courseSet;
    }

    public Quiz getQuiz() {
        return quiz;
    }

    public KeCourseSet getKeCourseSet() {
        return keCourseSet;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each object's class name along with its data, which is why the
        // reading side passes a class loader. A null field is written and then read back as null.
        // Reads in the Parcel constructor must follow this exact order.
        dest.writeParcelable(this.courseSet, flags);
        dest.writeParcelable(this.quiz, flags);
        dest.writeParcelable(this.keCourseSet, flags);
        dest.writeString(this.icon);
    }

    protected FavoriteQuiz(Parcel in) {
        this.courseSet = in.readParcelable(CourseSet.class.getClassLoader());
        this.quiz = in.readParcelable(Quiz.class.getClassLoader());
        this.keCourseSet = in.readParcelable(KeCourseSet.class.getClassLoader());
        this.icon = in.readString();
    }

    public static final Parcelable.Creator<FavoriteQuiz> CREATOR = new Parcelable.Creator<FavoriteQuiz>() {
        @Override
        public FavoriteQuiz createFromParcel(Parcel source) {
            return new FavoriteQuiz(source);
        }

        @Override
        public FavoriteQuiz[] newArray(int size) {
            return new FavoriteQuiz[size];
        }
    };
}
