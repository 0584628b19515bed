// Stand-in for the Tencent IM SDK's TIMConversationType (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group, System
}
