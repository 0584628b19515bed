/*
 * Alert dialog with a fixed title, a message read from a string resource and a single positive
 * label. getMessage delegates to getDetailMessage, so the text can be changed in one place.
 */
package com.vallenix.android.essay.feature.miniJam.dialog;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

import unnamed.R;

public class MiniJamExplainationDialog extends FbAlertDialogFragment {
    @Override
    protected String getTitle() {
        return "说明";
    }

    protected String getDetailMessage() {
        return getString(R.string.mini_jam_explaination_detail);
    }

    @Override
    protected CharSequence getMessage() {
        return getDetailMessage();
    }

    @Override
    protected CharSequence getPositiveButtonLabel() {
        return "知道了";
    }

    @Override
    protected CharSequence getNegativeButtonLabel() {
        return null;
    }
}
