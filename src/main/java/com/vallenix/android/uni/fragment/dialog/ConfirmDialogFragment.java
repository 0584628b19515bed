/*
 * Routes the negative button label through the overridable getNegativeButtonText, which returns
 * null unless a subclass supplies text.
 */
package com.vallenix.android.uni.fragment.dialog;

/**
 * 需要取消按钮
 */
public class ConfirmDialogFragment extends AlertDialogFragment {

    @Override
    protected CharSequence getNegativeButtonLabel() {
        return getNegativeButtonText();
    }

    protected String getNegativeButtonText() {
        return null;
    }

}
