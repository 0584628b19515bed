/*
 * Base for two-button dialogs. innerCreateDialog builds the Dialog through the overridable
 * createDialog and fills it with the subclass's getLayoutRes layout. afterViewsInflate then runs
 * the subclass's setupDialog before binding the buttons. That layout must contain btn_positive and
 * btn_negative, whose text and colour come from overridable getters. A positive click dismisses
 * the dialog and broadcasts a DialogButtonClickIntent carrying the fragment's arguments; a
 * negative click dismisses it and runs onCancel.
 */
package com.vallenix.android.im.timchat.ui.customview;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

import unnamed.R;
import unnamed.DialogButtonClickIntent;

public abstract class BaseCommonDialogFragment extends FbDialogFragment {

	@Override
	protected Dialog innerCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = createDialog();

		// Inflated with no parent, so the root's layout parameters from the XML are not applied
		// before setContentView.
		View contentView = LayoutInflater.from(getFbActivity()).inflate(getLayoutRes(), null);
		dialog.setContentView(contentView);

		return dialog;
	}

	@Override
	protected void afterViewsInflate(final Dialog dialog) {
		super.afterViewsInflate(dialog);
		// setupDialog runs before bindButtons, so subclasses fill their views before the button
		// text and colour getters are called.
		setupDialog(dialog);
		bindButtons(dialog);
	}

	protected Dialog createDialog() {
		return new Dialog(getFbActivity(), R.style.Fb_Dialog);
	}

	protected void bindButtons(Dialog dialog) {
		TextView btnPositive = (TextView) dialog.findViewById(R.id.btn_positive);
		btnPositive.setText(getPositiveText());
		btnPositive.setTextColor(getPositiveColor());
		TextView btnNegative = (TextView) dialog.findViewById(R.id.btn_negative);
		btnNegative.setText(getNegativeText());
		btnNegative.setTextColor(getNegativeColor());

		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPositiveClick();
			}
		});

		btnNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNegativeClick();
			}
		});
	}

	protected int getPositiveColor() {
		return getResources().getColor(R.color.text_blue);
	}

	protected int getNegativeColor() {
		return getResources().getColor(R.color.text_blue);
	}

	protected String getPositiveText() {
		return getString(R.string.ok);
	}

	protected String getNegativeText() {
		return getString(R.string.cancel);
	}

	protected void onPositiveClick() {
		dismiss();
		DialogButtonClickIntent intent = new DialogButtonClickIntent(this);
		// The arguments travel with the broadcast, so a receiver can tell which dialog data the
		// click concerns.
		intent.setArgs(getArguments());
		mContextDelegate.sendBroadcast(intent);
	}

	protected void onNegativeClick() {
		dismiss();
		onCancel();
	}

	protected abstract void setupDialog(Dialog dialog);
	protected abstract int getLayoutRes();
}
