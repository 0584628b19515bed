// Stand-in for the Weibo share SDK's TextObject (share SDK, not served).
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
