/*
 * Plain data object that exposes a title and a content string through getters; nothing in this
 * class sets them.
 */
package com.vallenix.android.essay.feature.miniJam.data;

import com.vallenix.android.common.data.BaseData;

public class MiniJamFrontPage extends BaseData {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
