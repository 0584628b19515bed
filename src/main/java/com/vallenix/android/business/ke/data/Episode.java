/*
 * Extends the base episode with playback status, media type, name, keynote id, replay data
 * version, business type, media sizes keyed by integer, and a byte count for the offline size. Its
 * parcel holds the base fields followed by its own, in the order written by writeToParcel and read
 * by the Parcel constructor.
 */
package com.vallenix.android.business.ke.data;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class Episode extends BaseEpisode {
    public static final int CONTENT_TYPE_COMMON = 0;
    public static final int CONTENT_TYPE_UNKNOWN = -1;
    public static final int CONTENT_TYPE_INTERVIEW = 6;
    public static final int COMING = 0;         // 未直播
    public static final int LIVE = 1;           // 直播中
    public static final int CONVERTING = 2;     // 转码，结束直播没有回放
    public static final int REPLAY = 3;         // 回放
    public static final int EXPIRED = 4;        // 过期
    public static final int COMPATIBLE_OLD_VERSION = 10;

    public static final int MEDIA_TYPE_VALLENIX_OWNED = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;
    public static final int MEDIA_TYPE_AUDIO = 2;
    /**
     * Defaults to 0, the value of the first media-type constant.
     */
    private int mediaType = 0;

    public static final int TEACH_CHANNEL_OFFLINE = -1;
    public static final int TEACH_CHANNEL_ONLINE = 1;

    private String name;
    private int playStatus;
    private int replayDataVersion = 1;
    private int keynoteId;
    private long offlineSizeBytes = 0L;

    private int bizType = CONTENT_TYPE_COMMON;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOfflineSizeBytes() {
        // Computes bytes from offlineSize only while no positive value is cached, then keeps the
        // result: offlineSize 1.5 gives (long) 1572864.0 = 1572864. The cast drops any fraction of
        // a byte, and when offlineSize is 0 the result stays 0 and is recomputed on every call.
        if (offlineSizeBytes <= 0) {
            offlineSizeBytes = (long) (offlineSize * 1048576); // 1024 * 1024。
        }
        return offlineSizeBytes;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getKeynoteId() {
        return keynoteId;
    }

    public void setKeynoteId(int keynoteId) {
        this.keynoteId = keynoteId;
    }

    public int getReplayDataVersion() {
        return replayDataVersion;
    }

    /**
     * Gson fills this field from the JSON key realMediaSizes rather than from the field name.
     */
    @SerializedName("realMediaSizes")
    private HashMap<Integer, Long> mediaSizes;

    public HashMap<Integer, Long> getMediaSizes() {
        return mediaSizes;
    }

    public int getBizType() {
        return bizType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields must come first, because the Parcel constructor calls super(in) before it
        // reads these.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.playStatus);
        dest.writeInt(this.mediaType);
        dest.writeString(this.name);
        dest.writeInt(this.keynoteId);
        dest.writeInt(this.replayDataVersion);
        // Writes the cached value, which is 0 if getOfflineSizeBytes was never called; the
        // receiving side then computes it again from offlineSize.
        dest.writeLong(this.offlineSizeBytes);
        // HashMap is Serializable, so the map is sent through Java serialization; readSerializable
        // returns it as an Object, which is why reading needs the unchecked cast.
        dest.writeSerializable(mediaSizes);
        dest.writeInt(this.bizType);
    }

    public Episode() {
    }

    protected Episode(Parcel in) {
        super(in);
        this.playStatus = in.readInt();
        this.mediaType = in.readInt();
        this.name = in.readString();
        this.keynoteId = in.readInt();
        this.replayDataVersion = in.readInt();
        this.offlineSizeBytes = in.readLong();
        this.mediaSizes = (HashMap<Integer, Long>) in.readSerializable();
        this.bizType = in.readInt();
    }

    public static final Creator<Episode> CREATOR = new Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel source) {
            return new Episode(source);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };
}
