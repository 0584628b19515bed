/*
 * Reminds the user that no whole-paper grading uses remain and offers two ways forward. The
 * positive button, labelled practice, opens the paper's exercise and logs an event. The negative
 * button, labelled buy, routes to the member center. The three text getters only forward to the
 * protected label methods, so a subclass can change the wording by overriding those.
 */
package com.vallenix.android.essay.feature.search.dialog;

import android.os.Bundle;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

import unnamed.Statistics2;
import unnamed.EssayRouter;
import unnamed.Router;

public class SearchPaperLeftCountRemindDialog extends FbAlertDialogFragment {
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
        // Uses the paper id stored by newArguments with a question id of 0; the single-question
        // dialog passes the two ids the other way round.
        EssayRouter.openExerciseQuestion(getContext(), getArguments().getLong("paperId"), 0L, "search_paper");
        Statistics2.onEventWithId(10010201L, new Object[]{"类型", "试卷"});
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
        return "你的套卷批改次数为0次，购买后可提交答案并批改";
    }

    public static Bundle newArguments(long paperId) {
        Bundle arguments = new Bundle();
        arguments.putLong("paperId", paperId);
        return arguments;
    }
}
