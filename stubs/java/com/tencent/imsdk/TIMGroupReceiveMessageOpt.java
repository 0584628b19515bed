// Stand-in for the Tencent IM SDK's TIMGroupReceiveMessageOpt (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify, NotReceive, ReceiveNotNotify
}
