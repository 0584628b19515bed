/*
 * Asks the user to confirm wiping practice records by typing the account password. The dialog
 * warns that the wrong-answer book, noted and favorite questions, practice history, predicted
 * score and ability assessment will all be cleared and cannot be restored. On confirmation it does
 * not clear anything itself but passes the typed password on through a broadcast.
 */
package com.vallenix.android.uni.ui.sikao;

import android.app.Dialog;
import android.widget.TextView;

import com.vallenix.android.ui.RichInputCell;
import com.vallenix.android.uni.fragment.base.BaseCommonDialogFragment;
import com.live.puzzle.R;

import unnamed.DialogButtonClickIntent;
import unnamed.StringUtils2;
import unnamed.UiUtils;

public class ClearDataConfirmDialog extends BaseCommonDialogFragment {

    private RichInputCell passwordInput;

    @Override
    protected Dialog newDialog() {
        return new Dialog(getFbActivity(), android.R.style.Theme_Dialog);
    }

    @Override
    protected void initViews(Dialog dialog) {
        ((TextView) dialog.findViewById(R.id.content)).setText("清空做题记录将会清除全部的做题记录，包括错题本、笔记题目、收藏题目、练习历史，同时预测分和能力评估也会清零。清空之后数据不能恢复，请输入" +
                getString(R.string.biz_title) + "密码以确认此操作。");
        passwordInput = (RichInputCell) dialog.findViewById(R.id.pwd_input);
    }

    @Override
    protected String getPositiveText() {
        return "确认清空";
    }

    @Override
    protected String getNegativeText() {
        return "　取消　";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ajma_dialog;
    }

    @Override
    protected void onPositiveClick() {
        // An empty password only shows a toast and leaves the dialog open. Otherwise the dialog
        // closes and a DialogButtonClickIntent is broadcast for listeners to act on; it is built
        // from this dialog and carries the dialog's arguments plus the password under the key
        // "password".
        String pwd = passwordInput.getInputText();
        if (StringUtils2.isEmpty(pwd)) {
            UiUtils.showToast(R.string.tip_password_empty);
        } else {
            dismiss();
            DialogButtonClickIntent intent = new DialogButtonClickIntent(this);
            intent.setArgs(getArguments());
            intent.getArgs().putString("password", pwd);
            mContextDelegate.sendBroadcast(intent);
        }
    }
}
