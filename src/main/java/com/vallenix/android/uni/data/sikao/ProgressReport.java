package com.vallenix.android.uni.data.sikao;

import com.vallenix.android.common.data.BaseData;

public class ProgressReport extends BaseData {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
