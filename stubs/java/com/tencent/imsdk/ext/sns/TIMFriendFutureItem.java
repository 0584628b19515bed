// Stand-in for the Tencent IM SDK's TIMFriendFutureItem (IM SDK, not served as Java: the imsdk aar is native-only).
// A friend request, incoming or decided.
package com.tencent.imsdk.ext.sns;

public class TIMFriendFutureItem {
    private String identifier;
    private TIMFutureFriendType type;
    private long addTime;

    public TIMFriendFutureItem(String identifier, TIMFutureFriendType type, long addTime) {
        this.identifier = identifier;
        this.type = type;
        this.addTime = addTime;
    }

    public long getAddTime() {
        return addTime;
    }
}
