/*
 * Read-only notification model filled from JSON. It holds a type for which the TYPE_ constants are
 * defined, content and targetContent text, an issue time and score, and msgSender as the sender's
 * UserInfo.
 */
package com.vallenix.android.module.feed.model;

import com.vallenix.android.common.data.BaseData;

public class Notification extends BaseData {
    public static final int TYPE_LIKE_COMMENT = 1;
    public static final int TYPE_REPLY_COMMENT = 2;

    private long id;

    private int type;

    private long issueTime;

    private String content;
    private String targetContent;

    private long score;
    private UserInfo msgSender;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getIssueTime() {
        return issueTime;
    }

    public UserInfo getMsgSender() {
        return msgSender;
    }

    public long getScore() {
        return score;
    }

    public String getTargetContent() {
        return targetContent;
    }

    public int getType() {
        return type;
    }
}
