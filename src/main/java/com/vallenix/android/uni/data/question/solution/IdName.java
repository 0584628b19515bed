/*
 * An id and name pair that can pass between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor that CREATOR calls must use the same field order, int id then string
 * name, or the fields come back mixed up.
 */
package com.vallenix.android.uni.data.question.solution;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class IdName extends BaseData implements Parcelable {
    private int id;
    private String name;

    public IdName() {
    }

    public IdName(String name) {
        this.name = name;
    }

    public IdName(int id, String name) {
        this.id = id;
        this.name = name;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order matters: the Parcel constructor reads the int first and then the string.
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    protected IdName(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR; newArray(3) returns an array of three nulls.
     */
    public static final Parcelable.Creator<IdName> CREATOR = new Parcelable.Creator<IdName>() {
        public IdName createFromParcel(Parcel source) {
            return new IdName(source);
        }

        public IdName[] newArray(int size) {
            return new IdName[size];
        }
    };
}
