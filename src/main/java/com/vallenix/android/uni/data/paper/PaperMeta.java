/*
 * Data holder pairing an integer id with a double difficulty; the id has a setter, while
 * difficulty is only read back.
 */
package com.vallenix.android.uni.data.paper;

import com.vallenix.android.common.data.BaseData;

public class PaperMeta extends BaseData {
    private int id;
    private double difficulty;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getDifficulty() {
        return difficulty;
    }
}
