/*
 * Adds to BaseExercise a finish count, which has a setter, and a free-left count, which is
 * read-only here.
 */
package com.vallenix.android.essay.feature.smartcheck.data;

public class PaperExercise extends BaseExercise {

    private int finishCount;
    private int freeLeft;

    public int getFinishCount() {
        return finishCount;
    }

    public int getFreeLeft() {
        return freeLeft;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

}
