// Stand-in for the Tencent IM SDK's TIMGroupDetailInfo (IM SDK, not served as Java: the imsdk aar is native-only).
// What is known of a group: id, name, type, owner, how others may join and its custom fields.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupAddOpt;

import java.util.HashMap;
import java.util.Map;

public class TIMGroupDetailInfo {
    private String groupId;
    String groupName;
    private String groupType;
    private String groupOwner;
    TIMGroupAddOpt groupAddOpt = TIMGroupAddOpt.TIM_GROUP_ADD_AUTH;
    private Map<String, byte[]> custom = new HashMap<>();

    TIMGroupDetailInfo(String groupId, String groupName, String groupType, String groupOwner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
        this.groupOwner = groupOwner;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public TIMGroupAddOpt getGroupAddOpt() {
        return groupAddOpt;
    }

    /** Custom fields by tag, e.g. "ContentId"; values are bytes. */
    public Map<String, byte[]> getCustom() {
        return custom;
    }
}
