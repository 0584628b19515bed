/*
 * Top-level Gson model of a running-jams response: six version numbers and two lists of
 * RunningJam, each read from a short JSON key through SerializedName. Getters return them
 * unchanged. A missing key leaves a version at 0 and a list at null.
 */
package com.vallenix.android.uni.feature.mkds.data;

import com.vallenix.android.common.data.BaseData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RunningJams extends BaseData {

    /**
     * 用户数据版本
     */
    @SerializedName("uv")
    private long userVersion;

    @SerializedName("dv")
    private long dataVersion;

    @SerializedName("gdv")
    private long forecastDataVersion;

    @SerializedName("guv")
    private long forecastUserVersion;

    @SerializedName("jv")
    private long jamVersion;

    @SerializedName("lv")
    private long labelVersion;

    /**
     * The keys running and grunning fill separate lists, and getForecastRunning returns the
     * grunning one as is.
     */
    @SerializedName("running")
    private List<RunningJam> running;

    @SerializedName("grunning")
    private List<RunningJam> forecastRunning;

    public long getUserVersion() {
        return userVersion;
    }

    public long getForecastUserVersion() {
        return forecastUserVersion;
    }

    public long getDataVersion() {
        return dataVersion;
    }

    public long getForecastDataVersion() {
        return forecastDataVersion;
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

    public List<RunningJam> getForecastRunning() {
        return forecastRunning;
    }
}
