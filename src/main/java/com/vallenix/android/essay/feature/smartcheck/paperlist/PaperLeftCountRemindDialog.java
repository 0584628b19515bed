/*
 * Alert dialog shown when the user has no paper-correction uses left, offering to practise anyway
 * or to buy. Its message and button labels come from three protected getters that subclasses can
 * override. The positive button opens the exercise for the paper and exercise ids stored by
 * newArguments. The negative button opens the member center route. Both buttons log a statistics
 * event.
 */
package com.vallenix.android.essay.feature.smartcheck.paperlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.essay.feature.historyexam.data.Label;

import unnamed.EssayRouter;
import unnamed.Router;
import unnamed.Statistics2;

public class PaperLeftCountRemindDialog extends FbAlertDialogFragment {
    @Override
    protected CharSequence getMessage() {
        return getMessageText();
    }

    @Override
    protected CharSequence getNegativeButtonLabel() {
        return getNegativeLabelText();
    }

    @Override
    protected CharSequence getPositiveButtonLabel() {
        return getPositiveLabelText();
    }

    @Override
    protected void onPositiveButtonClick() {
        super.onPositiveButtonClick();
        // The exercise is launched from the first PapersFragment found in the activity, or from
        // this dialog if none is found. PapersFragment stores exercise id 0 when the paper has no
        // unsubmitted exercise.
        EssayRouter.openExercise(
                findParentPapersFragment(),
                getArguments().getLong(BUNDLE_KEY_CLICK_PAPER_ID),
                0,
                getArguments().getLong(BUNDLE_KEY_CLICK_EXERCISE_ID),
                0,
                0,
                "paper");
        Statistics2.onEventWithId(
                10020500L,
                "类型", "套题",
                "状态", "无次数");
    }

    /**
     * Falls back to this dialog when the activity is gone, when its fragment manager or fragment
     * list is null, or when no PapersFragment is among the activity's top-level fragments.
     */
    private Fragment findParentPapersFragment() {
        Fragment f = this;
        if (getActivity() != null
                && getActivity().getSupportFragmentManager() != null
                && getActivity().getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof PapersFragment) {
                    f = fragment;
                    break;
                }
            }
        }
        return f;
    }

    @Override
    protected void onNegativeButtonClick() {
        super.onNegativeButtonClick();
        Router.getInstance().openPath(this, "/shenlun/member/center");
        Statistics2.onEventWithId(
                10020501L,
                "类型", "套题");
    }

    protected String getPositiveLabelText() {
        return "先练习";
    }

    protected String getNegativeLabelText() {
        return "去购买";
    }

    protected String getMessageText() {
        return "你的套卷批改次数为0次，购买后可提交答案并批改";
    }

    /**
     * Packs the paper id, exercise id, label and entry status under the keys declared below.
     * PapersFragment passes status 0.
     */
    public static Bundle newArguments(long paperId, long exerciseId, Label label, int status) {
        Bundle arguments = new Bundle();
        arguments.putLong(BUNDLE_KEY_CLICK_PAPER_ID, paperId);
        arguments.putLong(BUNDLE_KEY_CLICK_EXERCISE_ID, exerciseId);
        arguments.putParcelable(Label.class.getName(), label);
        arguments.putInt(BUNDLE_KEY_ENTER_EXERCISE_STATUS, status);
        return arguments;
    }

    private static final String BUNDLE_KEY_CLICK_PAPER_ID = "click.paper.id";
    private static final String BUNDLE_KEY_CLICK_EXERCISE_ID = "click.exercise.id";
    private static final String BUNDLE_KEY_ENTER_EXERCISE_STATUS = "request.paper.status";
}
