/*
 * Course entry model holding a CourseSet, a KeCourseSet and an icon string, which Android can pass
 * between components as a Parcelable. CREATOR is how Android rebuilds instances from a Parcel.
 */
package com.vallenix.android.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.business.common.model.CourseSet;
import com.vallenix.android.business.common.model.KeCourseSet;
import com.vallenix.android.common.data.BaseData;
import com.google.gson.annotations.SerializedName;

public class AppItem extends BaseData implements Parcelable {

    private CourseSet courseSet;
    /**
     * Gson fills this field from the JSON key liveConfigItem, not from the field's own name.
     */
    @SerializedName("liveConfigItem")
    private KeCourseSet keCourseSet;
    private String icon;

    public CourseSet getCourseSet() {
        return courseSet;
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
        // Fields are written as courseSet, keCourseSet, icon, and the Parcel constructor reads
        // them in that same order. Changing the order on only one side breaks unparceling.
        dest.writeParcelable(courseSet, flags);
        dest.writeParcelable(keCourseSet, flags);
        dest.writeString(icon);
    }

    public AppItem() {
    }

    protected AppItem(Parcel in) {
        // Each nested Parcelable is read with its own class loader so that its CREATOR can be
        // found.
        courseSet = in.readParcelable(CourseSet.class.getClassLoader());
        keCourseSet = in.readParcelable(KeCourseSet.class.getClassLoader());
        icon = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. newArray returns an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<AppItem> CREATOR = new Parcelable.Creator<AppItem>() {
        public AppItem parseAppItem(Parcel in) {
            return new AppItem(in);
        }

        @Override
        public AppItem createFromParcel(Parcel source) {
            return parseAppItem(source);
        }

        public AppItem[] newAppItemArray(int size) {
            return new AppItem[size];
        }

        @Override
        public AppItem[] newArray(int size) {
            return newAppItemArray(size);
        }
    };

}
