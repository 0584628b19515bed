/*
 * Feed article model. Server fields are private behind accessors, while selected, progress,
 * isPlaying, pin and readed are public mutable fields. getHighlights and getImgURLs replace a null
 * value with an empty one and store it. getReqId supplies a default request id, and equals
 * compares ids only. The nested ExtendInfo, Video and Audio classes carry the optional extra,
 * video and audio parts.
 */
package com.vallenix.android.module.feed.model;

import com.vallenix.android.common.data.BaseData;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils2;

public class Article extends BaseData {
    /**
     * Returned by getReqId whenever no non-empty request id is available.
     */
    public static final String REQID_DEFAULT = "-1";

    public static final int CARD_TYPE_BIG_IMG = 1;
    public static final int CARD_TYPE_TWO_IMG = 2;
    public static final int CARD_TYPE_LITTLE_IMG = 3;
    public static final int CARD_TYPE_TEXT = 4;
    public static final int CARD_TYPE_ONLY_IMG = 5;
    public static final int CARD_TYPE_THREE_IMG = 6;
    public static final int CARD_TYPE_VIDEO = 7;
    public static final int CARD_TYPE_AUDIO = 8;
    public static final int CARD_TYPE_LAST_INDEX = 999999;

    public static final int CARD_CONTENT_TYPE_NORMAL = 1;
    public static final int CARD_CONTENT_TYPE_NATIVE = 2;
    public static final int CARD_CONTENT_TYPE_VIDEO = 3;
    public static final int CARD_CONTENT_TYPE_AUDIO = 4;

    private String id;
    private String title;
    private String source;

    private long issueTime;
    private long updateTime;
    private long favoriteTime;

    private int contentType;
    private int businessType;
    private String contentURL;
    private int cardType;
    private int visitors;
    private int[][] highlights;

    private List<String> imgURLs;

    private long score;

    private Video video;
    private Audio audio;
    private ExtendInfo extendInfo;

    public boolean selected;
    public int progress;
    public boolean isPlaying;

    public boolean pin;
    public boolean readed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getFavoriteTime() {
        return favoriteTime;
    }

    public void setFavoriteTime(long favoriteTime) {
        this.favoriteTime = favoriteTime;
    }

    public long getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(long issueTime) {
        this.issueTime = issueTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getContentURL() {
        return contentURL;
    }

    public void setContentURL(String contentURL) {
        this.contentURL = contentURL;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getVisitors() {
        return visitors;
    }

    public void setVisitors(int visitors) {
        this.visitors = visitors;
    }

    public int[][] getHighlights() {
        // The empty array is stored in the field, so every later call returns that same non-null
        // array.
        if (highlights == null) {
            highlights = new int[0][0];
        }
        return highlights;
    }

    public List<String> getImgURLs() {
        // The new list is stored in the field, so items added to the returned list stay on the
        // article.
        if (imgURLs == null) {
            imgURLs = new ArrayList<String>();
        }
        return imgURLs;
    }

    public void setImgURLs(List<String> imgURLs) {
        this.imgURLs = imgURLs;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public ExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(ExtendInfo extendInfo) {
        this.extendInfo = extendInfo;
    }

    public long getScore() {
        return score;
    }

    /**
     * Falls back to "-1" when extendInfo is missing or its reqId is empty according to
     * StringUtils2.isEmpty. For example, reqId "" gives "-1" and "abc" gives "abc".
     * FeedShowStatisticLogic records this value with each article's display time.
     */
    public String getReqId() {
        if (extendInfo == null) {
            return REQID_DEFAULT;
        } else {
            return StringUtils2.isEmpty(extendInfo.getReqId()) ? REQID_DEFAULT : extendInfo.getReqId();
        }
    }

    /**
     * Equality depends on the id alone: two articles with null ids are equal, and fields such as
     * title are ignored.
     */
    @Override
    public boolean equals(Object other) {
        if (other != null && other instanceof Article
                && (this.id == null ? ((Article) other).getId() == null : this.id.equals(((Article) other).getId()))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Optional extension block whose reqId is read by getReqId.
     */
    public static class ExtendInfo extends BaseData {
        private String from;
        private String reqId;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getReqId() {
            return reqId;
        }

        public void setReqId(String reqId) {
            this.reqId = reqId;
        }
    }

    public static class Video extends BaseData {
        private String coverURL;
        private String sourceURL;
        private long duration;

        public String getSourceURL() {
            return sourceURL;
        }

        public void setSourceURL(String sourceURL) {
            this.sourceURL = sourceURL;
        }

        public String getCoverURL() {
            return coverURL;
        }

        public void setCoverURL(String coverURL) {
            this.coverURL = coverURL;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }

    public static class Audio extends BaseData {
        private String sourceURL;
        private String coverURL;
        private String singer;
        private String name;
        private int duration;

        /**
         * Returns the stored value times 1000, so 215 becomes 215000. Video.getDuration, by
         * contrast, returns its field unchanged.
         */
        public int getDuration() {
            return duration * 1000;
        }

        public String getSourceURL() {
            return sourceURL;
        }

        public void setSourceURL(String sourceURL) {
            this.sourceURL = sourceURL;
        }

        public String getCoverURL() {
            return coverURL;
        }

        public void setCoverURL(String coverURL) {
            this.coverURL = coverURL;
        }

        public String getSinger() {
            return singer;
        }

        public void setSinger(String singer) {
            this.singer = singer;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
