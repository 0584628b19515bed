/*
 * Holds the remaining correction counts, split into whole paper and single question.
 */
package com.vallenix.android.module.vip.data;

import com.vallenix.android.common.data.BaseData;

public class UniUser extends BaseData {

    /**
     * 整卷剩余可批改次数
     */
    private int leftCount;
    /**
     * 单题剩余可批改次数
     */
    private int unitLeftCount;

    /**
     * The getter names differ from the fields: the single-question count comes from unitLeftCount,
     * and the paper count comes from leftCount.
     */
    public int getSingleCorrectCount() {
        return unitLeftCount;
    }

    public int getPaperCorrectCount() {
        return leftCount;
    }
}
