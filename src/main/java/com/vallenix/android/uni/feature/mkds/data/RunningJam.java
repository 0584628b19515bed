/*
 * Describes one running jam as decoded by Gson, with short JSON keys (s, ldt, dt, pd) for the
 * status, two time offsets and a province id. The status codes are the constants above the fields.
 * getStatus reduces the raw value modulo 2000 before callers compare it with them.
 */
package com.vallenix.android.uni.feature.mkds.data;

import com.vallenix.android.common.data.BaseData;
import com.google.gson.annotations.SerializedName;

public class RunningJam extends BaseData {
    /**
     * 报名进行中，尚未报名
     */
    public static final int STATUS_ENROLL_UNDERWAY_NOT_ENROLLED = 10;

    /**
     * 报名进行中，已经报名
     */
    public static final int STATUS_ENROLLED = 11;

    /**
     * 能加载试题
     */
    public static final int STATUS_LOAD_DATA_ENABLE = 12;

    /**
     * 能加载试题，但提前进入考试间
     */
    public static final int STATUS_ENTER_EXAM_AHEAD = 13;

    /**
     * 报名结束，尚未报名
     */
    public static final int STATUS_ENROLL_END_NOT_ENROLLED = 14;

    /**
     * 考试进行中
     */
    public static final int STATUS_EXAM_IN_PROGRESS = 20;

    /**
     * 进入考试间超时
     */
    public static final int STATUS_ENTER_EXAM_EXPIRED = 21;

    /**
     * 已提交试卷
     */
    public static final int STATUS_SUBMITTED = 22;

    /**
     * 联考，等待成绩反馈
     */
    public static final int STATUS_UNIONJAM_WAITING_REPORT = 51;

    /**
     * 能看报告，但提前进入报告页
     */
    public static final int STATUS_VIEW_REPORT_AHEAD = 1022;

    @SerializedName("s")
    private int status;
    /**
     * id has no SerializedName, so Gson reads it from the JSON key id.
     */
    private int id;

    @SerializedName("ldt")
    private long listenDeltaTime;

    @SerializedName("dt")
    private long deltaTime;
    @SerializedName("pd")
    private int provinceId;

    public int getId() {
        return id;
    }

    /**
     * Raw 2021 becomes 21 (STATUS_ENTER_EXAM_EXPIRED) and 22 stays 22. 1022 is under 2000, so
     * STATUS_VIEW_REPORT_AHEAD comes back unchanged, while a raw 3022 would also yield 1022.
     */
    public int getStatus() {
        return status % 2000;
    }

    public long getDeltaTime() {
        return deltaTime;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public long getListenDeltaTime() {
        return listenDeltaTime;
    }

    /**
     * Takes an int that is widened to the long field, so values above Integer.MAX_VALUE cannot be
     * set here.
     */
    public void setListenDeltaTime(int listenDeltaTime) {
        this.listenDeltaTime = listenDeltaTime;
    }
}
