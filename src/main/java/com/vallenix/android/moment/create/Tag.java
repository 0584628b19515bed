package com.vallenix.android.moment.create;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * A post tag from /post/tags; Serializable so it can travel inside a serialized Post.
 */
public class Tag extends BaseData implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
