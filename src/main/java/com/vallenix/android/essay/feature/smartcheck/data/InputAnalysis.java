/*
 * A tree node of analysis content holding an id, a type, text, referenced int ids and child nodes.
 * It is Parcelable, so a whole tree can be passed through Android parcels. writeToParcel and the
 * Parcel constructor must handle fields in the same order: long, int, string, int array, then the
 * child array.
 */
package com.vallenix.android.essay.feature.smartcheck.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import java.util.Arrays;

public class InputAnalysis extends BaseData implements Parcelable {
    private long id;
    private int type;
    private String content;
    private int[] refIds;
    private InputAnalysis[] children;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int[] getRefIds() {
        return refIds;
    }

    public InputAnalysis[] getChildren() {
        return children;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public InputAnalysis() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; moving one write shifts every
        // later read.
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeIntArray(this.refIds);
        // Each child is written with its class name and then its own writeToParcel, so the tree is
        // written recursively.
        dest.writeParcelableArray(this.children, flags);
    }

    protected InputAnalysis(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        this.content = in.readString();
        this.refIds = in.createIntArray();

        // readParcelableArray returns Parcelable[] and not InputAnalysis[], so a direct cast would
        // throw ClassCastException. Arrays.copyOf with the InputAnalysis[] class builds an array
        // of the right type. A null array leaves children null.
        Parcelable[] parcelables = in.readParcelableArray(InputAnalysis.class.getClassLoader());
        if (parcelables != null) {
            this.children = Arrays.copyOf(parcelables, parcelables.length, InputAnalysis[].class);
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<InputAnalysis> CREATOR = new Parcelable.Creator<InputAnalysis>() {
        @Override
        public InputAnalysis createFromParcel(Parcel source) {
            return new InputAnalysis(source);
        }

        @Override
        public InputAnalysis[] newArray(int size) {
            return new InputAnalysis[size];
        }
    };
}
