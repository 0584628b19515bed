// Stand-in for the Tencent IM SDK's TIMMessageStatus (IM SDK; the served imsdk aar is native code without these classes)
package com.tencent.imsdk;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted, HasRevoked
}
