/*
 * Wraps a single type string and parcels it. writeToParcel writes that one string, and the Parcel
 * constructor reads it back through CREATOR.
 */
package com.vallenix.android.business.tiku.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

/**
 * A practice module a course offers, named by its type ("smart", "instant", "giant", ...).
 */
public class ExerciseModule extends BaseData implements Parcelable {
    private String type;

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel holds only the type string. The Parcel constructor reads exactly one string, so a
     * new field must be added to both places in the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
    }

    public ExerciseModule() {
    }

    protected ExerciseModule(Parcel in) {
        this.type = in.readString();
    }

    /**
     * Rebuilds a module from a parcel written by writeToParcel; newArray gives an array of null
     * slots for the framework to fill.
     */
    public static final Creator<ExerciseModule> CREATOR = new Creator<ExerciseModule>() {
        @Override
        public ExerciseModule createFromParcel(Parcel source) {
            return new ExerciseModule(source);
        }

        @Override
        public ExerciseModule[] newArray(int size) {
            return new ExerciseModule[size];
        }
    };
}
