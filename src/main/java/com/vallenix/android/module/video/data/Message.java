/*
 * One chat message of a live room: who sent it, the sender's type, the text and the message type.
 * All fields are read-only after parsing.
 */
package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * 直播间的一条聊天消息；messageType 1 为置顶消息。
 */
public class Message extends BaseData {
    private int userId;
    /**
     * The sender's role number, kept apart from userId.
     */
    private int userType;
    private String nickname;
    private String content;
    /**
     * Lets pinned messages be told apart from ordinary ones without looking at their content.
     */
    private int messageType;

    public int getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public int getMessageType() {
        return messageType;
    }
}
