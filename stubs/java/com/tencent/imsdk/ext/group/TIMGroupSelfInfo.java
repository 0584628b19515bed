// Stand-in for the Tencent IM SDK's TIMGroupSelfInfo (IM SDK, not served as Java: the imsdk aar is native-only).
// The logged-in user as a member of a group, as it was when asked.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupMemberInfo;

public class TIMGroupSelfInfo extends TIMGroupMemberInfo {
    TIMGroupSelfInfo(TIMGroupMemberInfo member) {
        super(member);
    }
}
