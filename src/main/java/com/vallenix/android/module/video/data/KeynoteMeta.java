/*
 * The handout description kept with a downloaded lesson, holding only its id.
 */
package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * 讲义（keynote）的描述，随下载的课时保存。
 */
public class KeynoteMeta extends BaseData {
    private int id;

    public int getId() {
        return id;
    }

    /**
     * Its only setter, so the id can also be filled in on the client.
     */
    public void setId(int id) {
        this.id = id;
    }
}
