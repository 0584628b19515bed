/*
 * Extends PaperInfo with the state of a paper: status, type, topic, a video flag, paper metadata
 * and an attached PaperExercise, which can be replaced through setExercise.
 */
package com.vallenix.android.essay.feature.smartcheck.data;

import com.vallenix.android.essay.feature.historyexam.data.PaperInfo;

public class SmartCheckPaper extends PaperInfo {

    private PaperExercise exercise;
    private int status;
    private int type;
    private String topic;
    private int hasVideo;
    private PaperMeta paperMeta;


    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getTopic() {
        return topic;
    }

    public PaperMeta getPaperMeta() {
        return paperMeta;
    }

    public PaperExercise getPaperExercise() {
        return exercise;
    }

    public void setExercise(PaperExercise exercise) {
        this.exercise = exercise;
    }

    /**
     * Only the stored value 1 counts as having a video. Zero, or any other number, returns false.
     */
    public boolean hasVideo() {
        return hasVideo == 1;
    }

}
