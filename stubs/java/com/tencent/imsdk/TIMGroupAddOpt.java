// Stand-in for the Tencent IM SDK's TIMGroupAddOpt (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk;

public enum TIMGroupAddOpt {
    TIM_GROUP_ADD_FORBID, TIM_GROUP_ADD_AUTH, TIM_GROUP_ADD_ANY
}
