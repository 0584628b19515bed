/*
 * Same reminder as the paper dialog, but for single-question grading: no uses left, with a choice
 * to practice first or buy. Practice opens the exercise with paper id 0 and the question id from
 * the arguments, then logs the shared event with a question type value. Buy routes to the member
 * center. The arguments must come from newArguments, because the click handler reads the
 * "questionId" key.
 */
package com.vallenix.android.essay.feature.search.dialog;

import android.os.Bundle;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

import unnamed.Statistics2;
import unnamed.EssayRouter;
import unnamed.Router;

public class SearchSingleLeftCountRemindDialog extends FbAlertDialogFragment {
    protected CharSequence getMessage() {
        return leftCountMessage();
    }

    protected CharSequence getNegativeButtonLabel() {
        return buyLabel();
    }

    protected CharSequence getPositiveButtonLabel() {
        return practiceLabel();
    }

    protected void onPositiveButtonClick() {
        super.onPositiveButtonClick();
        EssayRouter.openExerciseQuestion(getContext(), 0L, getArguments().getLong("questionId"), "search_single");
        Statistics2.onEventWithId(10010201L, new Object[]{"类型", "试题"});
    }

    protected void onNegativeButtonClick() {
        super.onNegativeButtonClick();
        Router.getInstance().open(this, "/shenlun/member/center");
    }

    protected String practiceLabel() {
        return "先练习";
    }

    protected String buyLabel() {
        return "去购买";
    }

    protected String leftCountMessage() {
        return "你的单题批改次数为0次，购买后可提交答案并批改";
    }

    public static Bundle newArguments(long questionId) {
        Bundle arguments = new Bundle();
        arguments.putLong("questionId", questionId);
        return arguments;
    }
}
