/*
 * Describes one media rendition: its URL, format code, duration, size, bitrate, height and width.
 * The fields have getters only, so their values come from deserialization. The static table turns
 * a format code from getFormat into a display label.
 */
package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class MediaMeta extends BaseData {
    /**
     * Filled once in the static block with labels for the codes 0 to 3. MEDIA_FORMAT_NONE has no
     * entry, so looking up -1, or any other unlisted code, returns null.
     */
    public static final HashMap<Integer, String> MEDIA_QUALITY_DESC = new HashMap<Integer, String>();

    public static final int MEDIA_FORMAT_NONE = -1;
    public static final int MEDIA_FORMAT_ORIGIN = 0;
    public static final int MEDIA_FORMAT_MP4_FLU = 1;
    public static final int MEDIA_FORMAT_MP4_SD = 2;
    public static final int MEDIA_FORMAT_MP4_HD = 3;

    static {
        MEDIA_QUALITY_DESC.put(MEDIA_FORMAT_MP4_FLU, "流畅");
        MEDIA_QUALITY_DESC.put(MEDIA_FORMAT_MP4_SD, "清晰");
        MEDIA_QUALITY_DESC.put(MEDIA_FORMAT_MP4_HD, "高清");
        MEDIA_QUALITY_DESC.put(MEDIA_FORMAT_ORIGIN, "原画");
    }

    public String getUrl() {
        return url;
    }

    private String url;
    private int format;
    private int duration;
    /**
     * Under Gson, the JSON key realSize fills size, so a JSON key named size is not read into this
     * field.
     */
    @SerializedName("realSize")
    private long size;
    private int bitrate;
    private int height;
    private int width;

    public int getFormat() {
        return format;
    }

    public int getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
