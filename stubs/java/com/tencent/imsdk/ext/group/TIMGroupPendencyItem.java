// Stand-in for the Tencent IM SDK's TIMGroupPendencyItem (IM SDK, not served as Java: the imsdk aar is native-only).
// A request to join a group that needs approval.
package com.tencent.imsdk.ext.group;

public class TIMGroupPendencyItem {
    private String groupId;
    private String fromUser;
    private String requestMsg;
    private long addTime;

    TIMGroupPendencyItem(String groupId, String fromUser, String requestMsg, long addTime) {
        this.groupId = groupId;
        this.fromUser = fromUser;
        this.requestMsg = requestMsg;
        this.addTime = addTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getRequestMsg() {
        return requestMsg;
    }

    /** Seconds since the epoch, as a message's timestamp. */
    public long getAddTime() {
        return addTime;
    }
}
