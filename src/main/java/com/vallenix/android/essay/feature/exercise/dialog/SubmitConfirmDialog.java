/*
 * Alert dialog asking the user to confirm submitting their answers, with cancel as the negative
 * button and confirm as the positive one; each text comes from an overridable hook, so a subclass
 * can replace it.
 */
package com.vallenix.android.essay.feature.exercise.dialog;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

public class SubmitConfirmDialog extends FbAlertDialogFragment {
    @Override
    protected CharSequence getMessage() {
        return getSubmitMessage();
    }

    @Override
    protected CharSequence getNegativeButtonLabel() {
        return getCancelLabel();
    }

    @Override
    protected CharSequence getPositiveButtonLabel() {
        return getConfirmLabel();
    }

    protected String getSubmitMessage() {
        return "确定提交答案？";
    }

    protected String getConfirmLabel() {
        return "确定";
    }

    protected String getCancelLabel() {
        return "取消";
    }
}
