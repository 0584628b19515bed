package com.vallenix.android.uni.data.alarm;

import com.vallenix.android.common.data.BaseData;

public class AlarmInfo extends BaseData {
    private int id;
    private int type;
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
