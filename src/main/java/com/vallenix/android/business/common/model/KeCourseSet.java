/*
 * Parcelable course-set model with id, prefix and name. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, and equals compares ids alone.
 */
package com.vallenix.android.business.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

/**
 * Course set of the lecture (ke) side. Equality goes by id alone.
 */
public class KeCourseSet extends BaseData implements Parcelable {
    private int id;
    private String prefix;
    private String name;

    public String getPrefix() {
        return prefix;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        // Two sets with the same id are equal even if prefix or name differ. Null and other types
        // give false through instanceof.
        return obj instanceof KeCourseSet && id == ((KeCourseSet) obj).id;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, prefix, name must match the reads in the Parcel constructor. A mismatch
        // would read values into the wrong fields.
        dest.writeInt(this.id);
        dest.writeString(this.prefix);
        dest.writeString(this.name);
    }

    public KeCourseSet() {
    }

    protected KeCourseSet(Parcel in) {
        this.id = in.readInt();
        this.prefix = in.readString();
        this.name = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild the object, including arrays of it, from a
     * Parcel.
     */
    public static final Creator<KeCourseSet> CREATOR = new Creator<KeCourseSet>() {
        @Override
        public KeCourseSet createFromParcel(Parcel source) {
            return new KeCourseSet(source);
        }

        @Override
        public KeCourseSet[] newArray(int size) {
            return new KeCourseSet[size];
        }
    };
}
