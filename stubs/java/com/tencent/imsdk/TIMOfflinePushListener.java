// Stand-in for the Tencent IM SDK's TIMOfflinePushListener (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
