// Stand-in for the Tencent IM SDK's TIMGroupTipsElem (IM SDK, not served as Java: the imsdk aar is native-only).
// A group event shown in the group's conversation.
package com.tencent.imsdk;

import java.util.Map;

public class TIMGroupTipsElem extends TIMElem {
    private TIMGroupTipsType tipsType;
    private Map<String, TIMGroupMemberInfo> changedGroupMemberInfo;

    public TIMGroupTipsElem(TIMGroupTipsType tipsType, Map<String, TIMGroupMemberInfo> changedGroupMemberInfo) {
        this.tipsType = tipsType;
        this.changedGroupMemberInfo = changedGroupMemberInfo;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public Map<String, TIMGroupMemberInfo> getChangedGroupMemberInfo() {
        return changedGroupMemberInfo;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
