/*
 * Accessory of type 184 that carries a description and a media url.
 */
package com.vallenix.android.uni.data.sikao;

import com.vallenix.android.uni.data.question.Accessory;

public class MediaAccessory extends Accessory {
    private static final String SUFFIX_M3U8 = "m3u8";
    private static final String SUFFIX_MP3 = "mp3";

    private String desc;
    private String url;

    @Override
    public int getType() {
        return 184;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * A url ending in "m3u8" is rewritten to end in "mp3", so "a/b.m3u8" becomes "a/b.mp3". The
     * new value is stored back, so later calls return it unchanged.
     */
    public String getUrl() {
        if (url.endsWith(SUFFIX_M3U8)) {
            url = url.substring(0, url.length() - SUFFIX_M3U8.length()) + SUFFIX_MP3;
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
