/*
 * Result of one answered question: its id, an int status and an int time, with two helpers that
 * test the status against Answer's constants.
 */
package com.vallenix.android.uni.data.question.report;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.data.question.Answer;

/**
 * 单题作答结果。status takes the Answer.STATUS_ codes.
 */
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

    /**
     * Only the STATUS_CORRECT code; a partial or wrong status gives false here.
     */
    public boolean isCorrect() {
        return status == Answer.STATUS_CORRECT;
    }

    /**
     * A partly correct answer counts as wrong.
     */
    public boolean isWrong() {
        // Any status other than correct, wrong or partial leaves both isCorrect and isWrong false.
        return status == Answer.STATUS_WRONG || status == Answer.STATUS_PARTIAL;
    }
}
