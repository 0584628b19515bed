// Stand-in for the Tencent IM SDK's TIMGroupMemberResult (IM SDK, not served as Java: the imsdk aar is native-only).
// The outcome for one user of an invitation: 1 added, 2 already a member.
package com.tencent.imsdk.ext.group;

public class TIMGroupMemberResult {
    private String user;
    private long result;

    TIMGroupMemberResult(String user, long result) {
        this.user = user;
        this.result = result;
    }
}
