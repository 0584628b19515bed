/*
 * Alert dialog asking the user to fill in personal details, with a fixed title, an explanatory
 * message and a positive label. Each base-class text hook forwards to a protected getter, so a
 * subclass can change one text by overriding only that getter.
 */
package com.vallenix.android.module.pay.dialog;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

public class InputUserInfoDialog extends FbAlertDialogFragment {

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
        return "请完善个人信息";
    }

    protected String getMessageText() {
        return "你的个人信息将被用于购买保险和预定酒店等用途，示例平台会保护你的个人信息安全，请放心填写";
    }

    protected String getPositiveText() {
        return "立即完善";
    }

    /**
     * Returns null for the negative label, unlike LackUserInfoDialog, which supplies both labels.
     */
    protected String getNegativeText() {
        return null;
    }
}
