/*
 * Holds one key-point item as Gson deserializes it: an id, a video flag, optional media metadata
 * with a URL and size, HTML content and a cover image URL. SerializedName maps the JSON keys
 * mediaMetaVO and thumbMediaUrl onto mediaMeta and cover.
 */
package com.vallenix.android.jiakao.keypointdetail;

import android.text.TextUtils;

import com.vallenix.android.common.data.BaseData;
import com.google.gson.annotations.SerializedName;

public class ItemDetail extends BaseData {

    private int id;

    private boolean hasVideo;

    @SerializedName("mediaMetaVO")
    private MediaMeta mediaMeta;

    private String content;

    @SerializedName("thumbMediaUrl")
    private String cover;

    /**
     * Package-private; the detail request builds instances from JSON.
     */
    ItemDetail() {}

    /**
     * True only if the flag is set and a non-empty media URL exists.
     */
    public boolean isHasVideo() {
        return hasVideo && !TextUtils.isEmpty(getMediaUrl());
    }

    public MediaMeta getMediaMeta() {
        return mediaMeta;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getMediaUrl() {
        // Returns null when no metadata came with the item, which isHasVideo treats as no video.
        return mediaMeta == null ? null : mediaMeta.getUrl();
    }

    public static class MediaMeta extends BaseData {
        private int height;

        private int width;

        private String url;

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public String getUrl() {
            return url;
        }
    }
}
