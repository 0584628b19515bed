/*
 * Holds three int counters, count, answerCount and correctCount, each with its own getter and
 * setter.
 */
package com.vallenix.android.uni.data.sikao;

import com.vallenix.android.common.data.BaseData;

/**
 * 做题进度：第 count 轮做到的题数。
 */
public class ProgressReport extends BaseData {
    private int count;
    /**
     * The values are stored exactly as given, with no computation or check linking the three
     * counters.
     */
    private int answerCount;
    private int correctCount;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }
}
