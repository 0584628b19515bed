/*
 * Holds one post as read from the server, with nested types for its tail link, content fragments,
 * extra info and video. It is Serializable so the activity can return it in an intent extra.
 * Favored and liked are stored as ints and exposed as booleans, where only 1 counts as true.
 * Equality uses the id alone. copyState copies the counters and flags from another instance of the
 * same post.
 */
package com.vallenix.android.moment.create;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.moment.homepage.follow.UserRelationRet;
import com.vallenix.android.moment.homepage.post.UserInfoRet;

import java.io.Serializable;
import java.util.List;

public class Post extends BaseData implements Serializable {
    public static final int POST_TYPE_CREATE = 1;
    public static final int POST_TYPE_FORWARD = 2;
    public static final int SHOW_TYPE_TOP = 1;
    public static final int SHOW_TYPE_BEST = 2;
    public static final int SHOW_TYPE_HOT = 3;
    public static final int SHOW_TYPE_NORMAL = 4;
    public static final int REPORT_TYPE_ILLIGEAL = 2;
    public static final int REPORT_TYPE_UNRELATED = 1;
    public static final int REPORT_TYPE_UNINTREST = 3;
    private long id;
    private int communityId;
    private String content;
    private long createdTime;
    private int commentNum;
    private long score;
    private int[][] highlights;
    private int favored;
    private List<ContentItem> contentFrags;
    private List<Tag> postTags;
    private int likeNum;
    private int forwardNum;
    private int readNum;
    private List<String> imgUrls;
    private UserRelationRet userRelationRet;
    private int showType;
    private long issuedTime;
    private int liked;
    private int postType;
    private Post originPost;
    private int favoriteNum;
    private String contentUrl;
    private UserInfoRet userInfoRet;
    private Video video;
    private ExtendInfo extendInfo;
    private PostTailInfo tailInfo;

    /**
     * True by default and set to false on any post read through getOriginPost.
     */
    private boolean unbroken = true;

    public boolean isUnbroken() {
        return unbroken;
    }

    /**
     * Before returning the relation, copies the author's user id into it as the target id whenever
     * both objects are present.
     */
    public UserRelationRet getUserRelationRet() {
        if (userInfoRet != null && userRelationRet != null) {
            userRelationRet.setTargetId(userInfoRet.getUserId());
        }
        return userRelationRet;
    }

    public void setUserRelationRet(UserRelationRet userRelationRet) {
        this.userRelationRet = userRelationRet;
    }

    public PostTailInfo getTailInfo() {
        return tailInfo;
    }

    public ExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public Video getVideo() {
        return video;
    }

    public long getId() {
        return id;
    }

    public int[][] getHighlights() {
        return highlights;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getCommunityId() {
        return communityId;
    }

    public String getContent() {
        return content;
    }

    public List<ContentItem> getContentFrags() {
        return contentFrags;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * Stored as 1 or 0 so getFavored can compare with 1.
     */
    public void setFavored(boolean favored) {
        this.favored = favored ? 1 : 0;
    }

    public boolean getFavored() {
        return this.favored == 1;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public long getIssuedTime() {
        return issuedTime;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setLiked(boolean liked) {
        this.liked = liked ? 1 : 0;
    }

    public boolean getLiked() {
        return this.liked == 1;
    }

    public List<Tag> getPostTags() {
        return postTags;
    }

    public int getReadNum() {
        return readNum;
    }

    public long getScore() {
        return score;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getPostType() {
        return postType;
    }

    /**
     * Marks the forwarded original as not unbroken each time it is read.
     */
    public Post getOriginPost() {
        if (originPost != null) {
            originPost.unbroken = false;
        }
        return originPost;
    }

    public UserInfoRet getUserInfoRet() {
        // Never returns null. When no info is set, a new empty object is made on each call and is
        // not stored.
        return userInfoRet == null ? new UserInfoRet() : userInfoRet;
    }

    /**
     * Casting the long id to int drops its high bits. Equal ids still give equal hashes, which
     * keeps this consistent with equals.
     */
    @Override
    public int hashCode() {
        return (int) id;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Post && ((Post) obj).id == id;
    }

    /**
     * Only counters and the favored and liked flags are copied; id, content and all other fields
     * stay as they are.
     */
    public void copyState(Post post) {
        this.commentNum = post.commentNum;
        this.favoriteNum = post.favoriteNum;
        this.favored = post.favored;
        this.liked = post.liked;
        this.likeNum = post.likeNum;
        this.forwardNum = post.forwardNum;
    }

    /**
     * Link text and URL shown under a post; PostRequest fills it when a link is given.
     */
    public static class PostTailInfo extends BaseData implements Serializable {
        private String text;
        private String url;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One fragment of post content. PostRequest creates a type 1 fragment holding the whole text.
     */
    public static class ContentItem extends BaseData implements Serializable {
        private int type;
        private String display;
        private int userId;
        private long postId;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public long getPostId() {
            return postId;
        }

        public void setPostId(long postId) {
            this.postId = postId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * Every field is a primitive or a String, so the copy shares no mutable state with the
         * source.
         */
        public ContentItem copy() {
            ContentItem copiedItem = new ContentItem();
            copiedItem.type = this.type;
            copiedItem.display = this.display;
            copiedItem.userId = this.userId;
            copiedItem.postId = this.postId;
            return copiedItem;
        }
    }

    public static class ExtendInfo extends BaseData implements Serializable {
        private int from;
        private long reqId;

        public int getFrom() {
            return from;
        }

        public long getReqId() {
            return reqId;
        }
    }

    public static class Video extends BaseData implements Serializable {
        private String sourceURL;
        private String coverURL;
        private long duration;

        public String getSourceURL() {
            return sourceURL;
        }

        public String getCoverURL() {
            return coverURL;
        }

        public long getDuration() {
            return duration;
        }
    }
}
