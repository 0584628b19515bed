package com.vallenix.android.essay.feature.smartcheck.data;

import com.vallenix.android.common.data.BaseData;

/**
 * Result of one answered question. status takes the Answer.STATUS_ codes.
 */
public class AnswerReport extends BaseData {
    private long questionId;
    private int status;
    private int time;

    public long getQuestionId() {
        return questionId;
    }

    public int getStatus() {
        return status;
    }

    public int getTime() {
        return time;
    }
}
