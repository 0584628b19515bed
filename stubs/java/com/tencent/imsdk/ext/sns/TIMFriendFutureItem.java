// Stand-in for the Tencent IM SDK's TIMFriendFutureItem (IM SDK, not served as Java: the imsdk aar is native-only).
// A friend request, incoming or decided.
package com.tencent.imsdk.ext.sns;

public class TIMFriendFutureItem {
    private String identifier;
    private TIMFutureFriendType type;
    private long addTime;
    private String addWording;

    public TIMFriendFutureItem(String identifier, TIMFutureFriendType type, long addTime) {
        this(identifier, type, addTime, null);
    }

    public TIMFriendFutureItem(String identifier, TIMFutureFriendType type, long addTime, String addWording) {
        this.identifier = identifier;
        this.type = type;
        this.addTime = addTime;
        this.addWording = addWording;
    }

    public String getIdentifier() {
        return identifier;
    }

    public TIMFutureFriendType getType() {
        return type;
    }

    public String getAddWording() {
        return addWording;
    }

    public long getAddTime() {
        return addTime;
    }
}
