/*
 * Parcelable quiz model with id, name and date. As a Describable it reports its name as its
 * description. writeToParcel and the Parcel constructor must handle id, name and date in the same
 * order.
 */
package com.vallenix.android.business.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import unnamed.Describable;

/**
 * A quiz (one exam of a course set) with its exam date as shown to the user.
 */
public class Quiz extends BaseData implements Describable, Parcelable {
    private int id;
    private String name;
    private String date;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    @Override
    public String getDesc() {
        // Returns the quiz name, so anything listing Describables shows the quiz by name.
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order id, name, date. The Parcel constructor reads in this same order.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.date);
    }

    public Quiz() {
    }

    protected Quiz(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.date = in.readString();
    }

    /**
     * Android uses this static CREATOR to unparcel single quizzes and arrays of them.
     */
    public static final Creator<Quiz> CREATOR = new Creator<Quiz>() {
        @Override
        public Quiz createFromParcel(Parcel source) {
            return new Quiz(source);
        }

        @Override
        public Quiz[] newArray(int size) {
            return new Quiz[size];
        }
    };
}
