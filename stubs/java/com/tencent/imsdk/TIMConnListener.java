// Stand-in for the Tencent IM SDK's TIMConnListener (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
