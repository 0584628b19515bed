/*
 * Holds a paper label's id, name and LabelMeta, and parcels them. writeToParcel writes id, name,
 * then the meta as a nested Parcelable. The Parcel constructor reads them back in that order, and
 * CREATOR calls it.
 */
package com.vallenix.android.essay.feature.historyexam.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

/**
 * A paper label (a region or a year). Parcel layout is id (long), name, then labelMeta; the
 * Parcel constructor reads in the same order.
 */
public class Label extends BaseData implements Parcelable {
    private long id;
    private String name;
    private LabelMeta labelMeta;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LabelMeta getLabelMeta() {
        return labelMeta;
    }

    public Label() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        // writeParcelable stores the meta's class name before its content and accepts null, so a
        // label without meta comes back with labelMeta null.
        dest.writeParcelable(this.labelMeta, flags);
    }

    protected Label(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        // The class loader is needed to find LabelMeta from the stored class name when the nested
        // parcel is read.
        this.labelMeta = in.readParcelable(LabelMeta.class.getClassLoader());
    }

    /**
     * Always rebuilds a plain Label through the Parcel constructor.
     */
    public static final Parcelable.Creator<Label> CREATOR = new Parcelable.Creator<Label>() {
        @Override
        public Label createFromParcel(Parcel source) {
            return new Label(source);
        }

        @Override
        public Label[] newArray(int size) {
            return new Label[size];
        }
    };
}
