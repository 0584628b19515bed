/*
 * Alert dialog with only a confirm button, telling the user this paper was already corrected on
 * another device and the report can be found in correction history.
 */
package com.vallenix.android.essay.feature.exercise.dialog;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

public class SubmittedDialog extends FbAlertDialogFragment {
    @Override
    protected CharSequence getMessage() {
        return getSubmittedMessage();
    }

    @Override
    protected CharSequence getPositiveButtonLabel() {
        return getConfirmLabel();
    }

    protected String getSubmittedMessage() {
        return "该套试卷已在其它设备上完成批改，请在批改历史中查看报告";
    }

    protected String getConfirmLabel() {
        return "确定";
    }
}
