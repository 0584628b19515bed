// Stand-in for the Tencent IM SDK's TIMGroupCacheInfo (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk.ext.group;

public class TIMGroupCacheInfo {
    private TIMGroupDetailInfo groupInfo;

    public TIMGroupCacheInfo(TIMGroupDetailInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public TIMGroupDetailInfo getGroupInfo() {
        return groupInfo;
    }
}
