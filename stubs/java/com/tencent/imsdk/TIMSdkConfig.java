// Stand-in for the Tencent IM SDK's TIMSdkConfig (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk;

public class TIMSdkConfig {
    private int sdkAppId;
    private TIMLogLevel logLevel = TIMLogLevel.DEBUG;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public TIMSdkConfig setLogLevel(TIMLogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public TIMLogLevel getLogLevel() {
        return logLevel;
    }
}
