/*
 * Reuses LateDialog for the revive-card notice and replaces its layout, its image and its button
 * behaviour. The close button and btnUp both just dismiss the dialog, whether a click reaches
 * onViewClicked or the listener from getUpListener.
 */
package com.live.puzzle.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.live.puzzle.R;

public class ReviveDialog extends LateDialog {

    /**
     * Same window settings as the other notices; the title and message are fixed here rather than
     * supplied by the caller.
     */
    public static ReviveDialog getInstance() {
        ReviveDialog dialog = new ReviveDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setBackgroundColor(Color.WHITE);
        dialog.setRadius(ConvertUtils.dp2px(20));
        dialog.setTitle("已为你自动复活");
        dialog.setMessage("已使用掉你的一个复活卡，你现在可以继续答题了。");
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_revive, container, false);
    }

    /**
     * The two cases share one branch, so either button closes the dialog.
     */
    @Override
    @OnClick({R.id.btnUp, R.id.btnClose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnUp:
            case R.id.btnClose:
                dismiss();
                break;
        }
    }

    @Override
    public int getImageRes() {
        return R.drawable.icon_share_heart;
    }

    @Override
    public View.OnClickListener getUpListener() {
        // Every call returns a fresh listener that only dismisses.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
    }
}
