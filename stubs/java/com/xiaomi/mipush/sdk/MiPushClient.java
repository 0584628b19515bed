// Stand-in for the Xiaomi push SDK's MiPushClient (push SDK, not served): there is no push service
// to register with, so registering gives no token and no message ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    public static void reportMessageClicked(Context context, MiPushMessage message) {
    }
}
