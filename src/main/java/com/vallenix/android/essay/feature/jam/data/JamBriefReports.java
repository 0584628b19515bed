package com.vallenix.android.essay.feature.jam.data;

import com.google.gson.annotations.SerializedName;
import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * The user's jam history as the server sends it, with the user version it belongs to.
 */
public class JamBriefReports extends BaseData {
    @SerializedName("uv")
    private long userVersion;
    private List<JamBriefReport> reports;

    public long getUserVersion() {
        return userVersion;
    }

    public List<JamBriefReport> getJamBriefReports() {
        return reports;
    }
}
