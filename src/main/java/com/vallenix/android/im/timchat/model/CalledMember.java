/*
 * Carries a called member's id and name between components as a Parcelable; writeToParcel and the
 * Parcel constructor must keep the same order, id first, then name.
 */
package com.vallenix.android.im.timchat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group member called with "@" in a message; id "call.all.member.id" calls everyone.
 */
public class CalledMember implements Parcelable {
    private String id;
    private String name;

    public CalledMember(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads in the order writeToParcel writes; swapping either side would exchange id and name.
     */
    protected CalledMember(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; newArray serves
     * typed arrays.
     */
    public static final Creator<CalledMember> CREATOR = new Creator<CalledMember>() {
        public CalledMember createFromParcel(Parcel in) {
            return new CalledMember(in);
        }

        public CalledMember[] newArray(int size) {
            return new CalledMember[size];
        }
    };
}
