// Stand-in for the Tencent IM SDK's TIMGroupPendencyListGetSucc (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk.ext.group;

import java.util.List;

public class TIMGroupPendencyListGetSucc {
    private TIMGroupPendencyMeta pendencyMeta;
    private List<TIMGroupPendencyItem> pendencies;

    TIMGroupPendencyListGetSucc(TIMGroupPendencyMeta pendencyMeta, List<TIMGroupPendencyItem> pendencies) {
        this.pendencyMeta = pendencyMeta;
        this.pendencies = pendencies;
    }

    public TIMGroupPendencyMeta getPendencyMeta() {
        return pendencyMeta;
    }

    public List<TIMGroupPendencyItem> getPendencies() {
        return pendencies;
    }
}
