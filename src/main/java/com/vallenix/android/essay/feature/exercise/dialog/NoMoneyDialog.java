/*
 * Alert dialog shown when the user's correction count is zero. Its negative button says to save
 * first and its positive button says to go buy; the base dialog decides what each button does.
 */
package com.vallenix.android.essay.feature.exercise.dialog;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

public class NoMoneyDialog extends FbAlertDialogFragment {
    @Override
    protected CharSequence getMessage() {
        return getNoCountMessage();
    }

    @Override
    protected CharSequence getNegativeButtonLabel() {
        return getSaveFirstLabel();
    }

    @Override
    protected CharSequence getPositiveButtonLabel() {
        return getBuyLabel();
    }

    protected String getNoCountMessage() {
        return "你的批改次数为0次";
    }

    protected String getSaveFirstLabel() {
        return "先保存";
    }

    protected String getBuyLabel() {
        return "去购买";
    }
}
