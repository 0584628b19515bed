/*
 * Holds a word with its numeric id and creation time; HotWord and SearchHintWord inherit it and
 * each add one field.
 */
package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

public class BaseWord extends BaseData {
    private int id;
    private String word;
    private long createdTime;

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public long getCreatedTime() {
        return createdTime;
    }
}
