/*
 * Alert dialog asking the user to confirm leaving, with a message saying their answers will be
 * saved.
 */
package com.vallenix.android.essay.feature.exercise.dialog;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

public class ExitConfirmDialog extends FbAlertDialogFragment {
    @Override
    protected CharSequence getMessage() {
        return getExitMessage();
    }

    protected String getExitMessage() {
        return "退出后答案将会保存，确定退出？";
    }
}
