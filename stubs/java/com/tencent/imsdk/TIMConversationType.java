// Stand-in for the Tencent IM SDK's TIMConversationType (IM SDK; the served imsdk aar is native code without these classes)
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group, System
}
