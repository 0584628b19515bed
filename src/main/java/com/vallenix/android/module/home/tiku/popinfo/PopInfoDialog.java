/*
 * Vertical alert dialog whose message and button labels come from overridable build methods. The
 * message embeds a day count that onCreate reads once from the "period" argument. The message
 * congratulates the user on gaining that many days of essay membership, and the positive label
 * invites them to go and claim it.
 */
package com.vallenix.android.module.home.tiku.popinfo;

import android.os.Bundle;

import com.vallenix.android.common.fragment.dialog.FbVerticalAlertDialogFragment;

import unnamed.IntParser;

public class PopInfoDialog extends FbVerticalAlertDialogFragment {
    private int period = 0;

    @Override
    protected CharSequence getMessage() {
        return buildMessage();
    }

    @Override
    protected CharSequence getNegativeButtonLabel() {
        return buildNegativeText();
    }

    @Override
    protected CharSequence getPositiveButtonLabel() {
        return buildPositiveText();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If there are no arguments, or the key is absent, period stays 0 and the message
            // shows 0 days.
            period = bundle.getInt("period", 0);
        }
    }

    protected String buildMessage() {
        return String.format("恭喜你获得%s天申论会员，快去申论题库“会员中心”领取吧", IntParser.format(period));
    }

    protected String buildPositiveText() {
        return "前往领取";
    }

    protected String buildNegativeText() {
        return null;
    }
}
