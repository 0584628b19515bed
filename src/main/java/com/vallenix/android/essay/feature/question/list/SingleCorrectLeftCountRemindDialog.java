/*
 * Alert shown when a non-member has no single-question corrections left. The positive button still
 * opens the exercise for the question stored in the arguments. The negative button opens the
 * member center route. Both buttons log a statistics event, and createArguments builds the Bundle
 * the caller must pass.
 */
package com.vallenix.android.essay.feature.question.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

import unnamed.Router;
import unnamed.EssayRouter;
import unnamed.Statistics2;

public class SingleCorrectLeftCountRemindDialog extends FbAlertDialogFragment {

    @Override
    protected CharSequence getMessage() {
        return getLeftCountMessage();
    }

    @Override
    protected CharSequence getNegativeButtonLabel() {
        return getBuyLabel();
    }

    @Override
    protected CharSequence getPositiveButtonLabel() {
        return getPracticeLabel();
    }

    @Override
    protected void onPositiveButtonClick() {
        super.onPositiveButtonClick();
        // Read under the key used by createArguments. Without a question, the click only closes
        // the dialog.
        EssayQuestion question = (EssayQuestion) getArguments().getSerializable(EssayQuestion.class.getName());
        if (question != null) {
            EssayRouter.openExercise(findQuestionListFragment(), 0,
                question.getQuestionId(), question.getExerciseId(), question.getSheetId(), 26,
                "single");

            // Logged with the no-count state, completing the three states QuestionListFragment
            // reports.
            Statistics2.onEventWithId(10020500L, "类型", "单题", "状态", "无次数");
        }
    }

    /**
     * Returns the first QuestionListFragment attached to the hosting activity, so the exercise is
     * opened from the list fragment. Each null step in the lookup chain is guarded.
     */
    private Fragment findQuestionListFragment() {
        if (getActivity() != null
            && getActivity().getSupportFragmentManager() != null
            && getActivity().getSupportFragmentManager().getFragments() != null) {
            for (Fragment f : getActivity().getSupportFragmentManager().getFragments()) {
                if (f instanceof QuestionListFragment) {
                    return f;
                }
            }
        }
        // With no activity or no list fragment, the exercise is opened from the dialog itself.
        return this;
    }

    @Override
    protected void onNegativeButtonClick() {
        super.onNegativeButtonClick();
        Router.getInstance().open(this, "/shenlun/member/center");

        Statistics2.onEventWithId(10020501L, "类型", "单题");
    }

    protected String getPracticeLabel() {
        return "先练习";
    }

    protected String getBuyLabel() {
        return "去购买";
    }

    protected String getLeftCountMessage() {
        return "你的单题批改次数为0次，购买后可提交答案并批改";
    }

    /**
     * Stores the question under its class name, the key onPositiveButtonClick reads, and
     * paperStatus under "request.paper.status".
     */
    public static Bundle createArguments(EssayQuestion essayQuestion, int paperStatus) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EssayQuestion.class.getName(), essayQuestion);
        bundle.putInt("request.paper.status", paperStatus);
        return bundle;
    }
}
