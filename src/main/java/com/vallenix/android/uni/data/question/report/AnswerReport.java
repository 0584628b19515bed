package com.vallenix.android.uni.data.question.report;

import com.vallenix.android.common.data.BaseData;

public class AnswerReport extends BaseData {
    private int questionId;
    private int status;
    private int time;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
