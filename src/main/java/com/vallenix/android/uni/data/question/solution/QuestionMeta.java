package com.vallenix.android.uni.data.question.solution;

import com.vallenix.android.common.data.BaseData;

public class QuestionMeta extends BaseData {
    private int id;
    private int totalCount;
    private double correctRatio;
    private String mostWrongAnswer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public double getCorrectRatio() {
        return correctRatio;
    }

    public void setCorrectRatio(double correctRatio) {
        this.correctRatio = correctRatio;
    }

    public String getMostWrongAnswer() {
        return mostWrongAnswer;
    }

    public void setMostWrongAnswer(String mostWrongAnswer) {
        this.mostWrongAnswer = mostWrongAnswer;
    }
}
