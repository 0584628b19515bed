/*
 * Data holder keyed by question id. correctRatio is a double, so a value such as 62.5 keeps its
 * fraction, and mostWrongAnswer holds a whole Answer object rather than an id.
 */
package com.vallenix.android.uni.data.question.solution;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.data.question.Answer;

/**
 * 题目的全站作答统计：作答人数、正确率（百分数）、最常见的错误答案。
 */
public class QuestionMeta extends BaseData {
    private int id;
    private int totalCount;
    private double correctRatio;
    /**
     * Any Answer subtype, such as RichTextAnswer, can sit here, since the field is declared as the
     * base type.
     */
    private Answer mostWrongAnswer;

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

    public Answer getMostWrongAnswer() {
        return mostWrongAnswer;
    }

    public void setMostWrongAnswer(Answer mostWrongAnswer) {
        this.mostWrongAnswer = mostWrongAnswer;
    }
}
