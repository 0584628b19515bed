/*
 * Factory for a RecordDialog with the same styling as the other dialogs, an elimination title, and
 * a message saying that inviting a friend to register earns both of you an extra revive card.
 */
package com.live.puzzle.dialog;

import android.graphics.Color;

import com.blankj.utilcode.util.ConvertUtils;

public class OutShareDialog extends RecordDialog {

    public static OutShareDialog getInstance() {
        OutShareDialog dialog = new OutShareDialog();

        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setBackgroundColor(Color.WHITE);
        dialog.setRadius(ConvertUtils.dp2px(20));

        dialog.setTitle("你被淘汰了");
        dialog.setMessage("邀请好友注册\n你和Ta都将获得一个额外复活卡");
        return dialog;
    }
}
