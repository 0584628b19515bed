/*
 * Comment model filled from JSON. It serves as the data of AddCommentApi's CommentResult and
 * appears nested in childComments and in NotificationDetail. Most fields are read-only through
 * getters; the like count, like flag and child comments can be changed.
 */
package com.vallenix.android.module.feed.model;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class ArticleComment extends BaseData {
    public static final int TARGET_TYPE_ARTICLE = 1;
    public static final int TARGET_TYPE_COMMENT = 2;

    private long id;
    private int targetType;

    private long targetId;

    private String comment;

    private long createTime;
    private long updateTime;

    private UserInfo senderUser;
    private UserInfo referUser;

    private long score;
    private int status;
    private int likeNum;
    /**
     * Stored as an int: isLike() treats any positive value as liked (2 gives true, 0 or -1 give
     * false), and setIsLike writes back 1 or 0.
     */
    public int isLike;

    private int childCommentNum;
    private List<ArticleComment> childComments;

    public int getChildCommentNum() {
        return childCommentNum;
    }

    public void setChildCommentNum(int childCommentNum) {
        this.childCommentNum = childCommentNum;
    }

    /**
     * Returns the field as it is, so the result is null when no child list was set. Article's list
     * getters, by contrast, substitute an empty list.
     */
    public List<ArticleComment> getChildComments() {
        return childComments;
    }

    public void setChildComments(List<ArticleComment> childComments) {
        this.childComments = childComments;
    }

    public String getComment() {
        return comment;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLike() {
        return isLike > 0;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike ? 1 : 0;
    }

    public UserInfo getReferUser() {
        return referUser;
    }

    public UserInfo getSenderUser() {
        return senderUser;
    }

    public long getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public long getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
