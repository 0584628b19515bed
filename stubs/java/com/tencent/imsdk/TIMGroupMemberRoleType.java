// Stand-in for the Tencent IM SDK's TIMGroupMemberRoleType (IM SDK; the served imsdk aar is native code without these classes)
package com.tencent.imsdk;

public enum TIMGroupMemberRoleType {
    NotMember, Normal, Admin, Owner
}
