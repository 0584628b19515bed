// Stand-in for the Tencent IM SDK's TIMUserStatusListener (IM SDK; the served imsdk aar is native code without these classes)
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
