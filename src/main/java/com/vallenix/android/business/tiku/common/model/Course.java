/*
 * Holds a course's id, name and prefix and carries them between Android components as a
 * Parcelable. writeToParcel writes the three fields, and the Parcel constructor reads them back in
 * the same order. CREATOR calls that constructor.
 */
package com.vallenix.android.business.tiku.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

/**
 * A course of the question bank. Subclasses parcel their own fields after these.
 */
public class Course extends BaseData implements Parcelable {
    private int id;
    private String name;
    private String prefix;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrefix() {
        return prefix;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.prefix);
    }

    public Course() {
    }

    protected Course(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.prefix = in.readString();
    }

    /**
     * Always builds a plain Course through the Parcel constructor, so a parcelled subclass needs
     * its own CREATOR to come back as that subclass.
     */
    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel source) {
            return new Course(source);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };
}
