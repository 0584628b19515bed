/*
 * Variant of LateDialog with its own fixed title and message, its own layout and its own image.
 * Everything else is inherited from LateDialog.
 */
package com.live.puzzle.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ConvertUtils;
import com.live.puzzle.R;

public class WelcomeBackDialog extends LateDialog {

    /**
     * The texts are fixed here, so callers do not need to set a title or a message.
     */
    public static WelcomeBackDialog getInstance() {
        WelcomeBackDialog dialog = new WelcomeBackDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setBackgroundColor(Color.WHITE);
        dialog.setRadius(ConvertUtils.dp2px(20));
        dialog.setTitle("欢迎回来");
        dialog.setMessage("你错过了答题时间\n只能围观和发弹幕了~");
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_welcome_back, container, false);
    }

    @Override
    public int getImageRes() {
        // Supplies the image in place of LateDialog's own.
        return R.drawable.img_welcomeback;
    }
}
