package com.vallenix.android.im.timchat.ui.customview;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.vallenix.android.im.timchat.model.UserFeedback;

import unnamed.R;
import unnamed.TimeFormatter;

/**
 * A student's leave request or advice (the "key.user.feedback" argument) for the group's manager
 * to handle: who sent it, for which lecture and when. "处理" marks it handled.
 */
public abstract class HandleUserFeedbackDialog extends BaseCommonDialogFragment {
	protected UserFeedback feedback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		feedback = getArguments().getParcelable("key.user.feedback");
	}

	@Override
	public void setupDialog(Dialog dialog) {
		((TextView) dialog.findViewById(R.id.user_name)).setText(feedback.getUserNickName());
		((TextView) dialog.findViewById(R.id.lecture_title)).setText(feedback.getLectureTitle());
		((TextView) dialog.findViewById(R.id.feedback_time)).setText(
				TimeFormatter.formatFullTime(feedback.getUserFeedbackCreatedTime() / 1000));
	}

	@Override
	public String getPositiveText() {
		return "处理";
	}

	@Override
	public String getNegativeText() {
		return "稍后";
	}
}
