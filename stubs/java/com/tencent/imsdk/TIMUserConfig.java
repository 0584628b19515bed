// Stand-in for the Tencent IM SDK's TIMUserConfig (IM SDK, not served as Java: the imsdk aar is native-only).
// The listeners and settings handed to TIMManager.setUserConfig.
package com.tencent.imsdk;

public class TIMUserConfig {
    TIMUserStatusListener userStatusListener;
    TIMConnListener connectionListener;
    TIMGroupSettings groupSettings;

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        this.connectionListener = listener;
        return this;
    }

    public TIMUserConfig setGroupSettings(TIMGroupSettings settings) {
        this.groupSettings = settings;
        return this;
    }
}
