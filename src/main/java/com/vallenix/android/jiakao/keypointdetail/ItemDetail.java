package com.vallenix.android.jiakao.keypointdetail;

import android.text.TextUtils;

import com.vallenix.android.common.data.BaseData;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class ItemDetail extends BaseData {

    private int id;

    private boolean hasVideo;

    @SerializedName("mediaMetaVO")
    private MediaMeta mediaMeta;

    private String content;

    @SerializedName("thumbMediaUrl")
    private String cover;

    /**
     * No-arg constructor for JSON deserialization.
     */
    ItemDetail() {}

    /**
     * Written by hand, so Lombok does not generate this getter. It is true only if the flag is set
     * and a non-empty media URL exists.
     */
    public boolean isHasVideo() {
        return hasVideo && !TextUtils.isEmpty(getMediaUrl());
    }

    public String getMediaUrl() {
        // Returns null when the media block is absent.
        return mediaMeta == null ? null : mediaMeta.getUrl();
    }

    @Getter
    public static class MediaMeta extends BaseData {
        private int height;

        private int width;

        private String url;
    }
}
