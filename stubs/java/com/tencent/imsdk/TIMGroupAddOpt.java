// Stand-in for the Tencent IM SDK's TIMGroupAddOpt (IM SDK; the served imsdk aar is native code without these classes)
package com.tencent.imsdk;

public enum TIMGroupAddOpt {
    TIM_GROUP_ADD_FORBID, TIM_GROUP_ADD_AUTH, TIM_GROUP_ADD_ANY
}
