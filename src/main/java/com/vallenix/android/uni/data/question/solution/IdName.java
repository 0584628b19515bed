package com.vallenix.android.uni.data.question.solution;

import com.vallenix.android.common.data.BaseData;

public class IdName extends BaseData {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
