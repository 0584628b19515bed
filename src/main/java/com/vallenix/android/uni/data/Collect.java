/*
 * Records whether a question, identified by its id, is collected. Values are set only by the
 * two-argument constructor; the empty one leaves id 0 and false.
 */
package com.vallenix.android.uni.data;

import com.vallenix.android.common.data.BaseData;

public class Collect extends BaseData{

    private int questionId;
    private boolean collect;

    public Collect() {

    }

    public Collect(int questionId, boolean collect) {
        this.questionId = questionId;
        this.collect = collect;
    }

    public int getQuestionId() {
        return questionId;
    }

    public boolean isCollect() {
        return collect;
    }
}
