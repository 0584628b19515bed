/*
 * Holds a label's id, paper count and difficulty, with plain getters and setters that check no
 * ranges.
 */
package com.vallenix.android.uni.data.paper;

import com.vallenix.android.common.data.BaseData;

public class LabelMeta extends BaseData {
    private int id;
    private int paperCount;
    /**
     * Stored as a double and defaults to 0.0.
     */
    private double difficulty;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPaperCount() {
        return paperCount;
    }

    public void setPaperCount(int paperCount) {
        this.paperCount = paperCount;
    }

    public double getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(double difficulty) {
        this.difficulty = difficulty;
    }
}
