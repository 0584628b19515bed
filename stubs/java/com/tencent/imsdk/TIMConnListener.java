// Stand-in for the Tencent IM SDK's TIMConnListener (IM SDK; the served imsdk aar is native code without these classes)
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
