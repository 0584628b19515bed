// Stand-in for the Tencent IM SDK's TIMGroupPendencyGetParam (IM SDK, not served as Java: the imsdk aar is native-only).
// Which page of join requests to fetch: those before timestamp (0: the newest), numPerPage of them.
package com.tencent.imsdk.ext.group;

public class TIMGroupPendencyGetParam {
    long timestamp;
    long numPerPage = 10;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNumPerPage(long numPerPage) {
        this.numPerPage = numPerPage;
    }
}
