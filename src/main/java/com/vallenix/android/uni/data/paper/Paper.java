/*
 * Describes a paper: its id, name, metadata, a video flag, a "new" flag and an optional Exercise.
 * Two helpers read the video flag and the exercise's submission state; everything else is plain
 * accessors.
 */
package com.vallenix.android.uni.data.paper;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.data.question.Exercise;

public class Paper extends BaseData {
    /**
     * This class itself never reads these two constants.
     */
    public final static int REAL_PAPER = 1;
    public final static int MODEL_PAPER = 2;

    private int id;
    private String name;
    private PaperMeta paperMeta;

    /**
     * Stored as an int; hasVideo() treats only 1 as true, so values such as 0, 2 or -1 all read as
     * false.
     */
    private int hasVideo;
    private boolean newPaper;
    private Exercise exercise;

    public boolean hasVideo() {
        return hasVideo == 1;
    }

    /**
     * True only when an exercise is attached and its isSubmitted() is false; a null exercise gives
     * false.
     */
    public boolean hasNotSubmittedExercise() {
        return exercise != null && !exercise.isSubmitted();
    }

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

    public PaperMeta getPaperMeta() {
        return paperMeta;
    }

    public void setPaperMeta(PaperMeta paperMeta) {
        this.paperMeta = paperMeta;
    }

    public Exercise getExercise() {
        return exercise;
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }

    public boolean isNewPaper() {
        return newPaper;
    }

    public void setNewPaper(boolean newPaper) {
        this.newPaper = newPaper;
    }
}
