/*
 * Extends the feedback dialog with the leave period and reason on its own layout; the start and
 * end dates are divided by 1000 before formatting, as the base does with the feedback time.
 */
package com.vallenix.android.im.timchat.ui.customview;

import android.app.Dialog;
import android.widget.TextView;

import unnamed.R;
import unnamed.TimeFormatter;

/**
 * A student's leave request: the time away and the reason.
 */
public class HandleUserLeaveDialog extends HandleUserFeedbackDialog {

	@Override
	public void setupDialog(Dialog dialog) {
		// Runs first, so the sender, lecture and time rows are set before the leave rows.
		super.setupDialog(dialog);
		((TextView) dialog.findViewById(R.id.leave_time)).setText(TimeFormatter.formatFullTime(feedback.getStartDate() / 1000)
				+ " - " + TimeFormatter.formatFullTime(feedback.getEndDate() / 1000));
		((TextView) dialog.findViewById(R.id.leave_reason)).setText(feedback.getContent());
	}

	@Override
	public int getLayoutRes() {
		return R.layout.dialog_handle_user_leave;
	}
}
