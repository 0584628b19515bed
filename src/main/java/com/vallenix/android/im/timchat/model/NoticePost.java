package com.vallenix.android.im.timchat.model;

import com.vallenix.android.common.data.BaseData;

/**
 * A group notice as sent when publishing or editing it.
 */
public class NoticePost extends BaseData {
    private String title;
    private String content;
    private int type;

    public NoticePost(String title, String content, int type) {
        this.title = title;
        this.content = content;
        this.type = type;
    }
}
