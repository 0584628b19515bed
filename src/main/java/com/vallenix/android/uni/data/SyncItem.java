package com.vallenix.android.uni.data;

import com.vallenix.android.common.data.BaseData;

public class SyncItem extends BaseData {
    private long version;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
