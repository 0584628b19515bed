// Stand-in for the Weibo share SDK's ImageObject (share SDK, not served).
package com.sina.weibo.sdk.api;

public class ImageObject extends BaseMediaObject {
    public String imagePath;
}
