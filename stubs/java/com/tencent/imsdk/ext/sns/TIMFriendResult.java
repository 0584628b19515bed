// Stand-in for the Tencent IM SDK's TIMFriendResult (IM SDK, not served as Java: the imsdk aar is native-only).
// The outcome of a friend operation for one user.
package com.tencent.imsdk.ext.sns;

public class TIMFriendResult {
    private String identifier;
    private TIMFriendStatus status;

    public TIMFriendResult(String identifier, TIMFriendStatus status) {
        this.identifier = identifier;
        this.status = status;
    }

    public TIMFriendStatus getStatus() {
        return status;
    }
}
