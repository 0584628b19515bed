/*
 * Models one running jam read by Gson and passed between Android components as a Parcelable. The
 * status codes are constants on this class; the list code compares enroll entry statuses against
 * them to decide which jams to show and when a jam can be entered. The parcel writer and the
 * parcel constructor must keep the same field order: id, status, deltaTime.
 */
package com.vallenix.android.essay.feature.jam.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;
import com.google.gson.annotations.SerializedName;

public class RunningJam extends BaseData implements Parcelable {

    /**
     * 未进入模考，报名进行中
     */
    public static final int STATUS_ENROLL_UNDERWAY_NOT_ENROLLED = 10;
    /**
     * 已报名
     */
    public static final int STATUS_ENROLLED = 11;
    /**
     * 可以加载资源概要信息
     */
    public static final int STATUS_LOAD_DATA_ENABLE = 12;
    /**
     * 可以点击进入考试
     */
    public static final int STATUS_ENTER_EXAM_AHEAD = 13;
    /**
     * 未进入模考，报名已结束
     */
    public static final int STATUS_ENROLL_END_NOT_ENROLLED = 14;
    /**
     * 模考进行中
     */
    public static final int STATUS_EXAM_IN_PROGRESS = 20;
    /**
     * 过了规定交卷时间
     */
    public static final int STATUS_ENTER_EXAM_EXPIRED = 21;
    /**
     * 已交卷
     */
    public static final int STATUS_SUBMITTED = 22;

    public static final int STATUS_UNIONJAM_WAITING_REPORT = 51;
    public static final int STATUS_VIEW_REPORT_AHEAD = 1022;

    /**
     * Has no SerializedName, so Gson maps it from the JSON key "id".
     */
    private long id;

    /**
     * 状态值
     */
    @SerializedName("s")
    private int status;

    /**
     * 当前时间与考试开始时间的差
     */
    @SerializedName("dt")
    private long deltaTime;

    public long getId() {
        return id;
    }

    /**
     * Folds the raw value by remainder, so a raw 2022 reads as 22 (STATUS_SUBMITTED) while 1022
     * stays 1022. Negative raw values stay negative.
     */
    public int getStatus() {
        return status%2000;
    }

    public long getDeltaTime() {
        return deltaTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        // Writes the raw status, not the folded one, so getStatus gives the same result after a
        // parcel round trip.
        dest.writeInt(this.status);
        dest.writeLong(this.deltaTime);
    }

    public RunningJam() {
    }

    protected RunningJam(Parcel in) {
        this.id = in.readLong();
        this.status = in.readInt();
        this.deltaTime = in.readLong();
    }

    public static final Parcelable.Creator<RunningJam> CREATOR = new Creator<RunningJam>() {
        @Override
        public RunningJam createFromParcel(Parcel source) {
            return new RunningJam(source);
        }

        @Override
        public RunningJam[] newArray(int size) {
            return new RunningJam[size];
        }
    };
}
