package com.live.puzzle.utils;

public class ShareUtil {

    /**
     * Share targets offered by ShareDialog; the app's LiveDelegate maps each to its share channel.
     */
    public enum SHARE_MEDIA {
        WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
    }
}
