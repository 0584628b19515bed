package com.vallenix.android.uni.data.sikao;

import com.vallenix.android.common.data.BaseData;

public class Tip extends BaseData {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
