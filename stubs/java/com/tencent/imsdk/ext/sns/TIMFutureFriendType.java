// Stand-in for the Tencent IM SDK's TIMFutureFriendType (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk.ext.sns;

public enum TIMFutureFriendType {
    TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE,
    TIM_FUTURE_FRIEND_DECIDE_TYPE
}
