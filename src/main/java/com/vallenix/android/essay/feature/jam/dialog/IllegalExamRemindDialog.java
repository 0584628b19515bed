/*
 * Shows a non-cancelable alert whose message the caller supplies, with null returned for the
 * negative-button label.
 */
package com.vallenix.android.essay.feature.jam.dialog;

import android.os.Bundle;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

/**
 * 非法考试警告
 */
public class IllegalExamRemindDialog extends FbAlertDialogFragment {
    private String remindMessage;

    @Override
    protected CharSequence getMessage() {
        return getRemindText();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must set arguments before the dialog is created. A null arguments Bundle
        // throws here, and a missing "illegal.exam.remind" key leaves the message null.
        remindMessage = getArguments().getString("illegal.exam.remind");
    }

    @Override
    protected CharSequence getNegativeButtonLabel() {
        return null ;
    }

    protected String getRemindText() {
        return remindMessage ;
    }

    @Override
    protected boolean cancelable() {
        return false;
    }
}
