// Stand-in for the Tencent IM SDK's TIMElemType (IM SDK; the served imsdk aar is native code without these classes)
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Face, Custom, GroupTips
}
