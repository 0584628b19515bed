/*
 * Alert dialog warning that some questions are still unanswered and asking whether to hand in the
 * paper anyway, with cancel as the negative button and confirm as the positive one, each text from
 * an overridable hook.
 */
package com.vallenix.android.essay.feature.exercise.dialog;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

public class UnfinishedDialog extends FbAlertDialogFragment {
    @Override
    protected CharSequence getMessage() {
        return getUnfinishedMessage();
    }

    @Override
    protected CharSequence getNegativeButtonLabel() {
        return getCancelLabel();
    }

    @Override
    protected CharSequence getPositiveButtonLabel() {
        return getConfirmLabel();
    }

    protected String getUnfinishedMessage() {
        return "你还有题目未做完，确定交卷吗？";
    }

    protected String getConfirmLabel() {
        return "确定";
    }

    protected String getCancelLabel() {
        return "取消";
    }
}
