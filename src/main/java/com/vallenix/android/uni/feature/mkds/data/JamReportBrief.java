/*
 * Pairs a list of MkdsReportBrief items with a version number stored in uv and returned by
 * getUserVersion; it has getters only.
 */
package com.vallenix.android.uni.feature.mkds.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class JamReportBrief extends BaseData {
    private long uv;
    private List<MkdsReportBrief> jamBriefReports;

    public long getUserVersion() {
        return uv;
    }

    public List<MkdsReportBrief> getJamBriefReports() {
        return jamBriefReports;
    }
}
