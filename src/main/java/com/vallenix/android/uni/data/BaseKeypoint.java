package com.vallenix.android.uni.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A node of a keypoint tree. K is the node type of its children.
 */
public abstract class BaseKeypoint<K> extends BaseData {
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

    public abstract K[] getChildren();

    public abstract int getLevel();

    public abstract void setLevel(int level);
}
