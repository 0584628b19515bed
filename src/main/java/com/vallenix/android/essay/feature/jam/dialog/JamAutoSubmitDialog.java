/*
 * Shows a non-cancelable alert whose message is the jam_auto_submit_tip string. Both texts come
 * from protected hooks, so a subclass can change the tip or supply a negative label, which is null
 * here.
 */
package com.vallenix.android.essay.feature.jam.dialog;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

import unnamed.R;

public class JamAutoSubmitDialog extends FbAlertDialogFragment {

    @Override
    protected CharSequence getMessage() {
        return getAutoSubmitTip();
    }

    @Override
    protected CharSequence getNegativeButtonLabel() {
        return getAutoSubmitNegativeText();
    }

    protected String getAutoSubmitTip() {
        return getString(R.string.jam_auto_submit_tip);
    }

    protected String getAutoSubmitNegativeText() {
        return null;
    }

    @Override
    protected boolean cancelable() {
        return false;
    }
}
