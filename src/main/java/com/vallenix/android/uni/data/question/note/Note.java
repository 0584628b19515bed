package com.vallenix.android.uni.data.question.note;

import com.vallenix.android.common.data.BaseData;

import com.vallenix.android.uni.data.question.Accessory;

public class Note extends BaseData {
    private int id;
    private int userId;
    private int questionId;
    private String content;
    private NoteAccessary[] accessories;
    private long updatedTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public NoteAccessary[] getAccessories() {
        return accessories;
    }

    public void setAccessories(NoteAccessary[] accessories) {
        this.accessories = accessories;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
