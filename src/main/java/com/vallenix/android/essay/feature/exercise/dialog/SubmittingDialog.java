/*
 * Progress dialog whose loading message is the submitting string read from app resources.
 */
package com.vallenix.android.essay.feature.exercise.dialog;

import com.vallenix.android.dialog.ProgressDialogFragment;

import unnamed.R;

public class SubmittingDialog extends ProgressDialogFragment {
    @Override
    protected String getLoadingMessage() {
        return getString(R.string.submitting);
    }
}
