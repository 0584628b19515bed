/*
 * Carries one interaction notification as received from the server: who acted, what kind of
 * action, when, and which object was acted on, with a short text or image URL from that object. It
 * exposes only getters, and nothing in this class assigns the fields.
 */
package com.vallenix.android.moment.homepage.notification;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.moment.homepage.post.UserInfoRet;

/**
 * 互动消息
 */
public class Notification extends BaseData {
    ////////////////////////消息类型
    public static final int TYPE_FAVORITE = 0x01;
    public static final int TYPE_COMMENT = 0x02;
    public static final int TYPE_FOLLOW = 0x03;
    public static final int TYPE_FORWARD = 0x04;

    ///////////////////////对象类别
    public static final int TARGET_TYPE_ARTICLE = 0x01;
    /**
     * These values overlap the message types above (1 to 3 in both groups), so getTargetType must
     * be compared with TARGET_TYPE_* and getType with TYPE_*.
     */
    public static final int TARGET_TYPE_COMMENT = 0x02;
    public static final int TARGET_TYPE_POST = 0x03;

    /**
     * 对象相关内容类别
     */
    public static final int TARGET_CONTENT_TYPE_TEXT = 0x01;
    /**
     * NotificationViewHolder shows targetContent as text for TEXT and loads it as an image URL for
     * IMAGE. Any other value shows neither.
     */
    public static final int TARGET_CONTENT_TYPE_IMAGE = 0x05;

    /**
     * 消息id
     */
    private int id;

    /**
     * 发送人
     */
    private UserInfoRet msgSender;

    /**
     * 消息类型
     */
    private int type;

    /**
     * 评分
     */
    private long score;

    /**
     * 发生时间, 毫秒
     */
    private long issueTime;

    /**
     * 消息内容，目前主要针对评论
     */
    private String content;

    /**
     * 被互动的对象类别，文章，评论，动态
     */
    private int targetType;

    /**
     * 被互动的对象内容类别，文本、图片
     */
    private int targetContentType;

    /**
     * 文本内容或图片url
     */
    private String targetContent;

    public UserInfoRet getMsgSender() {
        return msgSender;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public long getIssueTime() {
        return issueTime;
    }

    public long getScore() {
        return score;
    }

    public String getTargetContent() {
        return targetContent;
    }

    public int getTargetContentType() {
        return targetContentType;
    }

    public int getType() {
        return type;
    }

    public int getTargetType() {
        return targetType;
    }
}
