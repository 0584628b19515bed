/*
 * Holds a tip's integer id and content string; nothing here parses the content, so it stays
 * exactly the text passed to setContent.
 */
package com.vallenix.android.uni.data.sikao;

import com.vallenix.android.common.data.BaseData;

/**
 * 提示（如多媒体题的说明），内容为 UBB。
 */
public class Tip extends BaseData {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
