/*
 * Holds the list of running jams together with four version numbers, and carries them between
 * components as a Parcelable. JamsViewModel reads getRunning to index the jams by id. The parcel
 * writer and the parcel constructor must handle the fields in the same order, with the list last.
 */
package com.vallenix.android.essay.feature.jam.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RunningJams extends BaseData implements Parcelable {

    /**
     * 用户数据版本
     */
    @SerializedName("uv")
    private long userVersion;

    /**
     * 全局数据版本
     */
    @SerializedName("dv")
    private long dataVersion;

    /**
     * 模考版本
     */
    @SerializedName("jv")
    private long jamVersion;

    /**
     * 标签版本
     */
    @SerializedName("lv")
    private long labelVersion;

    /**
     * 模考详情
     */
    private List<RunningJam> running;

    /**
     * Stores the given reference as is. getRunning returns that same reference, so the caller and
     * this object share one list.
     */
    public void setRunning(List<RunningJam> running) {
        this.running = running;
    }

    public long getUserVersion() {
        return userVersion;
    }

    public long getDataVersion() {
        return dataVersion;
    }

    public long getJamVersion() {
        return jamVersion;
    }

    public long getLabelVersion() {
        return labelVersion;
    }

    public List<RunningJam> getRunning() {
        return running;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userVersion);
        dest.writeLong(this.dataVersion);
        dest.writeLong(this.jamVersion);
        dest.writeLong(this.labelVersion);
        // Each element is written through RunningJam.writeToParcel.
        dest.writeList(this.running);
    }

    public RunningJams() {
    }

    protected RunningJams(Parcel in) {
        this.userVersion = in.readLong();
        this.dataVersion = in.readLong();
        this.jamVersion = in.readLong();
        this.labelVersion = in.readLong();
        // Starts from a fresh ArrayList before reading, so a list written as null comes back empty
        // instead of null.
        this.running = new ArrayList<RunningJam>();
        // RunningJam's class loader lets the parcel locate the RunningJam type for each element.
        in.readList(this.running, RunningJam.class.getClassLoader());
    }

    public static final Parcelable.Creator<RunningJams> CREATOR = new Creator<RunningJams>() {
        @Override
        public RunningJams createFromParcel(Parcel source) {
            return new RunningJams(source);
        }

        @Override
        public RunningJams[] newArray(int size) {
            return new RunningJams[size];
        }
    };
}
