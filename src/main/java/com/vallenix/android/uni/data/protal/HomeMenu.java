/*
 * Carries the counts shown on a home menu (exercises, errors, collected items and notes) along
 * with an array of SprintMenuItem entries. It is a plain holder with one getter and setter per
 * field and no logic. Counts default to 0 until set.
 */
package com.vallenix.android.uni.data.protal;

import com.vallenix.android.common.data.BaseData;

public class HomeMenu extends BaseData {
    private int exerciseCount;
    private int errorCount;
    private int collectCount;
    private int noteCount;
    /**
     * Stays null until set; no empty-array default is supplied here.
     */
    private SprintMenuItem[] sprints;
    
    public int getExerciseCount() {
        return exerciseCount;
    }
    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }
    public int getErrorCount() {
        return errorCount;
    }
    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }
    public int getCollectCount() {
        return collectCount;
    }
    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }
    public int getNoteCount() {
        return noteCount;
    }
    public void setNoteCount(int noteCount) {
        this.noteCount = noteCount;
    }
    public SprintMenuItem[] getSprints() {
        return sprints;
    }
    public void setSprints(SprintMenuItem[] sprints) {
        this.sprints = sprints;
    }
}
