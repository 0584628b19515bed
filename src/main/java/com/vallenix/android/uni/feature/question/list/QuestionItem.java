package com.vallenix.android.uni.feature.question.list;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * A question of a keypoint, with the user's latest exercise on it. status 1 means submitted, 0
 * started; hasVideo is stored as an int and only 1 counts as true.
 */
public class QuestionItem extends BaseData implements Serializable {
    private long questionId;
    private long exerciseId;
    private int sheetId;
    private int status;
    private String content;
    private String source;
    private int hasVideo;
    private SheetMeta sheetMeta;

    public long getQuestionId() {
        return questionId;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getSheetId() {
        return sheetId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }

    public boolean hasVideo() {
        return hasVideo == 1;
    }

    public SheetMeta getSheetMeta() {
        return sheetMeta;
    }
}
