// Stand-in for the Tencent IM transport's QALSDKManager (QAL SDK, not served).
package com.tencent.qalsdk;

public class QALSDKManager {
    private static final QALSDKManager INSTANCE = new QALSDKManager();

    public static QALSDKManager getInstance() {
        return INSTANCE;
    }

    public String getSdkVersion() {
        return "stand-in";
    }
}
