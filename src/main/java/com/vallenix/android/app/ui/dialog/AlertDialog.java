/*
 * Shows a modal with an optional title, an optional message and up to two buttons, created through
 * the nested Builder or the constructor. The constructor only stores the texts. onCreate inflates
 * the layout, binds the views, hides any title, message or button whose text is empty, and wires
 * both buttons to the ButtonListener before dismissing. When the dialog is cancelable, a tap on
 * the root view cancels it. The texts are read once, in onCreate, so they must be set before the
 * dialog is first created or shown.
 */
package com.vallenix.android.app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;

import unnamed.R;
import unnamed.BaseDialog;

public class AlertDialog extends BaseDialog {

    @BindView(R.id.dialog_mask)
    View maskView;
    @BindView(R.id.dialog_title)
    TextView titleView;
    @BindView(R.id.dialog_message)
    TextView messageView;
    @BindView(R.id.dialog_positive_btn)
    TextView positiveBtn;
    @BindView(R.id.dialog_negative_btn)
    TextView negativeBtn;

    private String title;
    private String message;
    /**
     * Default labels, kept when the constructor receives null for the matching button text.
     */
    private String confirmText = "确定";
    private String cancelText = "取消";
    boolean cancelable = true;

    public AlertDialog(Context context,
                       DialogManager dialogManager,
                       String title,
                       String message,
                       String positiveTextText,
                       String negativeTextText,
                       boolean cancelable,
                       ButtonListener listener) {
        super(context, dialogManager, listener);

        this.dialogManager = dialogManager;
        this.title = title;
        this.message = message;
        // A null label keeps the default text, so callers can pass null for either button; an
        // empty one hides its button.
        if (positiveTextText != null) {
            this.confirmText = positiveTextText;
        }
        if (negativeTextText != null) {
            this.cancelText = negativeTextText;
        }
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with a null parent, so the layout root's own layout_ attributes are not
        // applied.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog_default, null);
        setContentView(root);
        // Binding must come after setContentView and before any view field is used below.
        // ButterKnife fills those fields through AlertDialog_ViewBinding.
        ButterKnife.bind(this, root);

        setCancelable(cancelable);
        // A tap anywhere on the root, including the mask around the card, closes the dialog.
        // cancel() also runs any cancel listener before it dismisses.
        if (cancelable) {
            root.setOnClickListener(view -> cancel());
        }

        titleView.setText(title);
        titleView.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        messageView.setText(message);
        messageView.setVisibility(StringUtils.isEmpty(message) ? View.GONE : View.VISIBLE);

        // With no negative label only the positive button is left, and it gets a fixed size of
        // 160×44 dp. At density 2 that is 320×88 px.
        if (StringUtils.isEmpty(cancelText)) {
            negativeBtn.setVisibility(View.GONE);
            positiveBtn.setWidth(SizeUtils.dp2px(160));
            positiveBtn.setHeight(SizeUtils.dp2px(44));
        } else {
            negativeBtn.setText(cancelText);
        }

        // An empty positive label hides that button, whatever the negative label is.
        if (StringUtils.isEmpty(confirmText))
            positiveBtn.setVisibility(View.GONE);
        else
            positiveBtn.setText(confirmText);

        // The listener is called first and the dialog dismisses afterwards, so the callback runs
        // while the dialog is still showing. The cast matches the ButtonListener that the
        // constructor requires.
        positiveBtn.setOnClickListener(view -> {
            if (listener != null) {
                ((ButtonListener) listener).onPositiveClick();
            }
            dismiss();
        });

        // The negative button uses the same order. Listeners that don't override onNegativeClick
        // get its empty default.
        negativeBtn.setOnClickListener(view -> {
            if (listener != null) {
                ((ButtonListener) listener).onNegativeClick();
            }
            dismiss();
        });

        // The theme is applied last, once every view is bound and filled.
        applyTheme();
    }


    /**
     * Collects the dialog arguments through chained setters. build() passes them straight to the
     * constructor, so null texts get the default labels and empty ones hide their buttons.
     */
    public static class Builder {
        Context context;
        DialogManager manager;

        String title;
        String message;
        String positiveText;
        String negativeText;
        boolean cancelable = true;
        ButtonListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setManager(DialogManager manager) {
            this.manager = manager;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /**
         * Resolves the string through the builder's context, then stores it like setNegativeText.
         * An unknown id throws Resources.NotFoundException.
         */
        public Builder setNegativeTextRes(int negativeTextRes) {
            return setNegativeText(context.getResources().getString(negativeTextRes));
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setListener(ButtonListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertDialog build() {
            return new AlertDialog(
                    context,
                    manager,
                    title,
                    message,
                    positiveText,
                    negativeText,
                    cancelable,
                    listener);
        }
    }

    /**
     * Click callbacks for the two buttons. Only onPositiveClick must be implemented, because
     * onNegativeClick defaults to doing nothing.
     */
    public interface ButtonListener extends DialogListener {
        void onPositiveClick();

        default void onNegativeClick() {
        }
    }
}
