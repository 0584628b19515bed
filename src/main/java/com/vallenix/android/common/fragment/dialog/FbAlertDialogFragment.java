/*
 * Base for alert dialogs with a title, a message and positive and negative buttons, inflated from
 * getLayoutId(). innerCreateDialog is called by FbDialogFragment.onCreateDialog. It inflates the
 * layout, binds the views with ButterKnife, and hides the title, the message or a button when its
 * text is empty. It then wires the clicks and applies the theme. A positive click dismisses the
 * dialog and broadcasts a DialogButtonClickIntent carrying the fragment arguments. A negative
 * click dismisses it and goes through onCancel, which broadcasts a cancel intent. Subclasses
 * customise the dialog by overriding the text getters, getLayoutId, adjustButtonSize and
 * applyTheme.
 */
package com.vallenix.android.common.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.ui.RoundCornerButton;

import unnamed.R;
import unnamed.ColorResolver;
import unnamed.DialogButtonClickIntent;
import unnamed.DialogContext;
import unnamed.RoundRectDrawable;
import unnamed.StringUtils2;
import unnamed.UiUtils;

public abstract class FbAlertDialogFragment extends FbDialogFragment {

    /**
     * These views are filled by ButterKnife.bind in innerCreateDialog, so they must exist in the
     * layout and stay null before that call.
     */
    @BindView(R.id.dialog_content)
    ViewGroup dialogContent;
    @BindView(R.id.dialog_title)
    TextView titleView;
    @BindView(R.id.dialog_message)
    TextView messageView;
    @BindView(R.id.dialog_negative_btn)
    RoundCornerButton negativeBtn;
    @BindView(R.id.dialog_positive_btn)
    RoundCornerButton positiveBtn;

    @Override
    public Dialog innerCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getFbActivity(), R.style.Fb_Dialog);
        View contentView = LayoutInflater.from(getFbActivity()).inflate(getLayoutId(), null);
        dialog.setContentView(contentView);
        // isCancelable() reflects setCancelable(cancelable()) from FbDialogFragment.onCreate.
        // Setting it on both the Dialog and the fragment keeps the two in step.
        dialog.setCancelable(isCancelable());
        setCancelable(isCancelable());
        if(isCancelable()) {
            // Only when the dialog is cancelable, a click on the content root (and not on a child
            // that takes the click itself) dismisses the dialog, allowing state loss.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
        }

        // Binding must come before any use of titleView, messageView or the buttons below.
        ButterKnife.bind(this, contentView);

        // init alert dialog here
        if (StringUtils2.isBlank(getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(getTitle());
        }

        if (TextUtils.isEmpty(getMessage())) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(getMessage());
        }

        // adjustButtonSize runs before the positive label check. When the negative label is empty,
        // the positive button is resized to 160 by 44 dp.
        adjustButtonSize();
        if (TextUtils.isEmpty(getPositiveButtonLabel())) {
            positiveBtn.setVisibility(View.GONE);
        } else {
            positiveBtn.setText(getPositiveButtonLabel());
        }

        // Click listeners are attached even to hidden buttons. A GONE button receives no clicks.
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onNegativeButtonClick();
            }
        });
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onPositiveButtonClick();
            }
        });

        // The theme is applied here unconditionally. FbDialogFragment.onCreateDialog applies it
        // again when theming is enabled.
        applyTheme();
        return dialog;
    }

    protected void adjustButtonSize() {
        if (TextUtils.isEmpty(getNegativeButtonLabel())) {
            negativeBtn.setVisibility(View.GONE);
            // only show positive button
            // reset width and height
            positiveBtn.setWidth(UiUtils.dpToPx(160));
            positiveBtn.setHeight(UiUtils.dpToPx(44));
        } else {
            negativeBtn.setText(getNegativeButtonLabel());
        }
    }

    @Override
    public void applyTheme() {
        dialogContent.setBackground(ColorResolver.getDrawable(getActivity(), R.drawable.dialog_bg));
        titleView.setTextColor(ColorResolver.getColor(getActivity(), R.color.dialog_title));
        messageView.setTextColor(ColorResolver.getColor(getActivity(), R.color.dialog_title));
        ((RoundRectDrawable) negativeBtn.getBackground()).setFillColor(ColorResolver.getColor(getActivity(), R.color.fb_bg_default));
        negativeBtn.setTextColor(ColorResolver.getColor(getActivity(), R.color.dialog_negative_text));
        ((RoundRectDrawable) positiveBtn.getBackground()).setFillColor(ColorResolver.getColor(getActivity(), R.color.fb_blue));
        positiveBtn.setTextColor(ColorResolver.getColor(getActivity(), R.color.dialog_positive_text));
    }

    protected String getTitle(){
        return null;
    }

    protected CharSequence getMessage(){
        return null;
    }

    /**
     * Returning null or an empty string hides the positive button. The default text is the ok
     * string.
     */
    protected CharSequence getPositiveButtonLabel() {
        return getString(R.string.ok);
    }

    /**
     * Returning null or an empty string hides the negative button and widens the positive one.
     */
    protected CharSequence getNegativeButtonLabel() {
        return getString(R.string.cancel);
    }

    /**
     * override this method
     */
    protected void onPositiveButtonClick() {
        // The dialog is dismissed first, then the intent is sent synchronously. getArguments() may
        // be null when no arguments were set.
        dismissAllowingStateLoss();
        DialogButtonClickIntent intent = new DialogButtonClickIntent(this);
        intent.setArgs(getArguments());
        mContextDelegate.sendBroadcastSync(intent);
    }

    /**
     * 默认点击end当成cancel
     * override this method
     */
    protected void onNegativeButtonClick() {
        // onCancel sends the DialogCanceledIntent, so a negative click is reported the same way as
        // a cancel.
        dismissAllowingStateLoss();
        onCancel();
    }

    @Override
    protected DialogContext onCreateDelegate() {
        return new DialogContext(this);
    }

    protected int getLayoutId() {
        return R.layout.alert_dialog_default;
    }
}
