// Stand-in for the Tencent IM SDK's TIMGroupPendencyMeta (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk.ext.group;

public class TIMGroupPendencyMeta {
    private long unReadCount;
    private long nextStartTimestamp;

    TIMGroupPendencyMeta(long unReadCount, long nextStartTimestamp) {
        this.unReadCount = unReadCount;
        this.nextStartTimestamp = nextStartTimestamp;
    }

    public long getUnReadCount() {
        return unReadCount;
    }

    /** The timestamp to ask for the next page with: the add time of this page's oldest request. */
    public long getNextStartTimestamp() {
        return nextStartTimestamp;
    }
}
