// Stand-in for the Tencent IM SDK's TIMOfflinePushListener (IM SDK; the served imsdk aar is native code without these classes)
package com.tencent.imsdk;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
