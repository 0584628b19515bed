/*
 * Extends the feedback dialog with an advice text view showing the feedback content. When a
 * screenshot URL exists, the text is followed by a tappable screenshot icon that opens the picture
 * in the image viewer.
 */
package com.vallenix.android.im.timchat.ui.customview;

import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import unnamed.R;
import unnamed.ImageViewLauncher;
import unnamed.StringUtils2;

public class HandleUserAdviceDialog extends HandleUserFeedbackDialog {
	private TextView adviceView;

	@Override
	public void setupDialog(Dialog dialog) {
		// Runs the parent setup first, before feedback is read below.
		super.setupDialog(dialog);

		adviceView = (TextView) dialog.findViewById(R.id.advice_content);
		adviceView.setMovementMethod(ScrollingMovementMethod.getInstance());

		SpannableStringBuilder cs = new SpannableStringBuilder(feedback.getContent());
		if (!StringUtils2.isEmpty(feedback.getPicUrl())) {
			cs.append("  [截图]");
			ImageSpan span = new ImageSpan(getActivity(), R.drawable.icon_screenshot, ImageSpan.ALIGN_BASELINE);
			// The marker starts after the two leading spaces. With content of length 10, start is
			// 12 and end is 16, covering the four marker characters.
			int start = feedback.getContent().length() + 2;
			int last = cs.length();
			cs.setSpan(span, start, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					ImageViewLauncher.start(getActivity(), feedback.getPicUrl(), R.color.image_cover, true, true);
				}
			};
			cs.setSpan(clickableSpan, start, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Only with a screenshot does the view switch to LinkMovementMethod, which lets the
			// clickable span receive taps.
			adviceView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		adviceView.setText(cs);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.dialog_handle_user_advice;
	}
}
