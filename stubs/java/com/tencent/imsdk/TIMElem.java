// Stand-in for the Tencent IM SDK's TIMElem (IM SDK; the served imsdk aar is native code without these classes)
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
