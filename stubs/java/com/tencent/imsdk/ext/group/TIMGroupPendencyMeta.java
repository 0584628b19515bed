// Stand-in for the Tencent IM SDK's TIMGroupPendencyMeta (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk.ext.group;

public class TIMGroupPendencyMeta {
    private long unReadCount;

    TIMGroupPendencyMeta(long unReadCount) {
        this.unReadCount = unReadCount;
    }

    public long getUnReadCount() {
        return unReadCount;
    }
}
