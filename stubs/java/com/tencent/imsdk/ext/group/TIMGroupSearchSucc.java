// Stand-in for the Tencent IM SDK's TIMGroupSearchSucc (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk.ext.group;

import java.util.List;

public class TIMGroupSearchSucc {
    private List<TIMGroupDetailInfo> infoList;

    TIMGroupSearchSucc(List<TIMGroupDetailInfo> infoList) {
        this.infoList = infoList;
    }

    public List<TIMGroupDetailInfo> getInfoList() {
        return infoList;
    }
}
