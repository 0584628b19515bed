/*
 * Contract for a JSON-writable exercise that exposes its sheet, reports question completion, and
 * keeps a status (0 not submitted, 1 finished) and an updated time.
 */
package com.vallenix.android.common.data;

import com.vallenix.android.network.IJsonable;

import unnamed.ISheet;

public interface IExercise extends IJsonable {

    int STATUS_NOT_SUBMITTED = 0;
    int STATUS_FINISH = 1;

    ISheet getSheet();

    boolean isAnyQuestionDone();

    //TODO 重构整个接口定义，该方法和上面的方法太像了
    boolean isAllQuestionsDone(int exerciseType, int[] filteredQuestionsIds);

    void setStatus(int status);

    int getStatus();

    void setUpdatedTime(long updatedTime);
}
