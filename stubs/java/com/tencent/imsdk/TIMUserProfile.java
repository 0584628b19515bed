// Stand-in for the Tencent IM SDK's TIMUserProfile (IM SDK, not served as Java: the imsdk aar is native-only).
// A user's profile as this device knows it; the nickname and face URL stay empty until set.
package com.tencent.imsdk;

public class TIMUserProfile {
    private String identifier;
    private String nickName = "";
    private String faceUrl = "";

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
