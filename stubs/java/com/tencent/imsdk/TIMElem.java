// Stand-in for the Tencent IM SDK's TIMElem (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
