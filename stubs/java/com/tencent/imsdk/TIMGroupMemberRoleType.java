// Stand-in for the Tencent IM SDK's TIMGroupMemberRoleType (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk;

public enum TIMGroupMemberRoleType {
    NotMember, Normal, Admin, Owner
}
