// Stand-in for the Weibo share SDK's BaseMediaObject (share SDK, not served).
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
    public String actionUrl;
    public String title;
    public String description;
}
