/*
 * Describes one episode set with an id, a name and a creation time, and makes it Parcelable so
 * lists of sets, such as EpisodeExtraInfo's, can pass between Android components.
 */
package com.vallenix.truman.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class EpisodeSet extends BaseData implements Parcelable {

    private long id;

    //集名称
    private String name;

    //集创建时间
    private long createdTime;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.createdTime);
    }

    public EpisodeSet() {
    }

    /**
     * Reads id, name and createdTime in the same long, string, long order writeToParcel uses;
     * changing one side without the other shifts every later field.
     */
    protected EpisodeSet(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.createdTime = in.readLong();
    }

    public static final Parcelable.Creator<EpisodeSet> CREATOR = new Parcelable.Creator<EpisodeSet>() {
        @Override
        public EpisodeSet createFromParcel(Parcel source) {
            return new EpisodeSet(source);
        }

        @Override
        public EpisodeSet[] newArray(int size) {
            return new EpisodeSet[size];
        }
    };
}
