/*
 * Alert dialog warning that personal details are still missing, and offering to continue filling
 * them in or to leave anyway. As in InputUserInfoDialog, each text hook forwards to a protected
 * getter that a subclass can override on its own.
 */
package com.vallenix.android.module.pay.dialog;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

public class LackUserInfoDialog extends FbAlertDialogFragment {
    @Override
    protected CharSequence getMessage() {
        return getMessageText();
    }

    @Override
    protected CharSequence getNegativeButtonLabel() {
        return getNegativeText();
    }

    @Override
    protected CharSequence getPositiveButtonLabel() {
        return getPositiveText();
    }

    @Override
    protected String getTitle() {
        return "个人信息未完善";
    }

    protected String getMessageText() {
        return "无法预定线下酒店，将影响课程购买";
    }

    protected String getPositiveText() {
        return "继续完善";
    }

    protected String getNegativeText() {
        return "坚持离开";
    }
}
