// Stand-in for the Weibo share SDK's AuthInfo (share SDK, not served): the app key, redirect URL
// and scope the app registers with.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private String appKey;
    private String redirectUrl;
    private String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
