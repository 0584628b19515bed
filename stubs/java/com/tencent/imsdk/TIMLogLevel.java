// Stand-in for the Tencent IM SDK's TIMLogLevel (IM SDK; the served imsdk aar is native code without these classes)
package com.tencent.imsdk;

public enum TIMLogLevel {
    OFF, ERROR, WARN, INFO, DEBUG
}
