package com.vallenix.android.jiakao.keypointitems;

import com.vallenix.android.common.data.BaseData;

/**
 * One item of a keypoint. The item type comes with the page, not with the item, and the index is
 * the row it was last bound at.
 */
public class KeyPointItem extends BaseData {
    private int id;
    private String title;
    private String desc;
    private String thumbMediaUrl;
    private String audioUrl;
    private boolean hasVideo;
    // 秒
    private int duration;
    private int readCount;
    private int itemType;
    private int index;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumbMediaUrl() {
        return thumbMediaUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public int getDuration() {
        return duration;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
