// Stand-in for the Tencent IM SDK's TIMUserStatusListener (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
