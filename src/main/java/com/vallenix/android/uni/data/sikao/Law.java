/*
 * Read-only record of one law entry, holding an id and a description, with no setters.
 */
package com.vallenix.android.uni.data.sikao;

import com.vallenix.android.common.data.BaseData;

public class Law extends BaseData {
    private int id;
    private String desc;

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }
}
