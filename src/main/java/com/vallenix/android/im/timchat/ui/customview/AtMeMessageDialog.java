/*
 * Shows a dialog for a group message that mentions the current user, passed in as a parcelable
 * ImMessage argument. setupDialog titles it with the sender's name card and formats the send time.
 * It rebuilds the message's text, face and custom elements as SDK element objects so
 * MessageSpanBuilder can render them as group-message spans. It then turns http and https links
 * into clickable spans. The buttons come from BaseCommonDialogFragment, with their labels and
 * negative colour overridden here.
 */
package com.vallenix.android.im.timchat.ui.customview;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.im.timchat.model.ImMessage;
import com.vallenix.android.im.timchat.model.ImMessageElem;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.R;
import unnamed.ImSessionManager;
import unnamed.MessageSpanBuilder;
import unnamed.TimeFormatter;

public class AtMeMessageDialog extends BaseCommonDialogFragment {
	private ImMessage message;

	private TextView titleView;
	private TextView timeView;
	private TextView contentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupDialog relies on this argument being supplied under key_im_message.
		message = getArguments().getParcelable("key_im_message");
	}

	@Override
	public Dialog createDialog() {
		return new Dialog(getFbActivity(), android.R.style.Theme_Dialog);
	}

	@Override
	public void setupDialog(Dialog dialog) {
		titleView = (TextView) dialog.findViewById(R.id.at_me_title);
		timeView = (TextView) dialog.findViewById(R.id.send_time);
		contentView = (TextView) dialog.findViewById(R.id.message_content);
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

		titleView.setText(String.format("%s@我", message.getSender().getNameCard()));
		// The send time is divided by 1000 before formatting, so 1500000 becomes 1500.
		timeView.setText(TimeFormatter.formatFullTime(message.getSendTime() / 1000));

		List<TIMElem> timElemList = new ArrayList<TIMElem>();
		boolean hasContent = false;
		for (ImMessageElem elem : message.getContent()) {
			String type = elem.getMsgType();
			// Switches on the element type name as a string. Any other type is skipped and adds
			// nothing to the rendered content.
			switch (type) {
			case "TIMTextElem":
				TIMTextElem text = new TIMTextElem();
				text.setText(elem.getMsgContent().getText());
				timElemList.add(text);
				hasContent = true;
				break;
			case "TIMFaceElem":
				TIMFaceElem face = new TIMFaceElem();
				// String fields are turned into byte arrays with getBytes, which uses the platform
				// default charset.
				face.setData(elem.getMsgContent().getData().getBytes());
				face.setIndex(elem.getMsgContent().getIndex());
				timElemList.add(face);
				hasContent = true;
				break;
			case "TIMCustomElem":
				TIMCustomElem custom = new TIMCustomElem();
				custom.setData(elem.getMsgContent().getData().getBytes());
				custom.setDesc(elem.getMsgContent().getDesc());
				custom.setExt(elem.getMsgContent().getExt().getBytes());
				timElemList.add(custom);
				hasContent = true;
				break;
			}
		}

		SpannableStringBuilder contentStringBuilder = MessageSpanBuilder.buildSpans(timElemList, getContext(), TIMConversationType.Group, true);

		// When no element was recognized, a single space is put in front of whatever the builder
		// returned.
		if (!hasContent) {
			contentStringBuilder.insert(0, " ");
		}
		contentView.setText(contentStringBuilder);
		contentView.setLinkTextColor(getResources().getColor(R.color.text_blue));
		linkifyUrls(contentView);
	}

	private void linkifyUrls(TextView textView) {
		// LinkMovementMethod replaces the scrolling method set earlier, so that clickable spans
		// receive taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = textView.getText();
		if (!(text instanceof Spannable)) {
			return;
		}
		int end = text.length();
		Spannable sp = (Spannable) textView.getText();
		// If the text has no URLSpan, the method returns here with the movement method already
		// switched.
		URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
		if (urlSpans.length == 0) {
			return;
		}

		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		LinkedList<String> urls = new LinkedList<String>();
		for (URLSpan span : urlSpans) {
			String url = span.getURL();
			if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0){
				urls.add(url);
			}
		}

		for (URLSpan span : urlSpans) {
			String url = span.getURL();
			if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0){
				UrlClickableSpan uc = new UrlClickableSpan(url, urls);
				// The new span covers the same range as the URLSpan it is based on, inclusive at
				// the start and exclusive at the end.
				ssb.setSpan(uc, sp.getSpanStart(span), sp.getSpanEnd(span),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		textView.setText(ssb);
	}

	class UrlClickableSpan extends ClickableSpan{
		private String url;
		private LinkedList<String> urls;
		UrlClickableSpan(String url, LinkedList<String> urls){
			this.url = url;
			this.urls = urls;
		}

		@Override
		public void onClick(View widget) {
			// A tap hands this span's URL, with an empty string as the other text argument, to
			// ImSessionManager.showNotification.
			ImSessionManager.getInstance().showNotification(ImSessionManager.getInstance().getContext(), "", url);
		}
	}

	@Override
	public String getPositiveText() {
		return "回复";
	}

	@Override
	public String getNegativeText() {
		return "忽略";
	}

	@Override
	public int getNegativeColor() {
		return getResources().getColor(R.color.text_black_light);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.dialog_at_me_message;
	}
}
