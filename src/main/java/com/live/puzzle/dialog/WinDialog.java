/*
 * Turns RecordDialog into a win screen. It shows a cup as the markup image and a fixed title, and
 * when a Winner with a user is set, it replaces the message and avatar with that user's prize
 * amount and avatar. setWinner must be called before the view is created, since initView reads the
 * winner only once.
 */
package com.live.puzzle.dialog;

import android.graphics.Color;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.live.puzzle.R;
import com.live.puzzle.model.User;
import com.live.puzzle.model.Winner;

import unnamed.GlideLoader;
import unnamed.ImageOptions;

public class WinDialog extends RecordDialog {
    private Winner winner;

    /**
     * Unlike RecordDialog.getInstance, this does not set the title or the message, so the base
     * initView writes null to both before this class replaces the title.
     */
    public static WinDialog getInstance() {
        WinDialog dialog = new WinDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setBackgroundColor(Color.WHITE);
        dialog.setRadius(ConvertUtils.dp2px(20));
        return dialog;
    }

    @Override
    public int getMarkupRes() {
        return R.drawable.live_puzzle_cup;
    }

    @Override
    protected void initView(View view) {
        // The base setup runs first so that the values below overwrite what it wrote.
        super.initView(view);
        tvTitle.setText("太棒了! 你赢了!");
        // With no winner or no user, the message and avatar stay as the base class left them.
        if (getWinner() != null) {
            User user = getWinner().getUser();
            if (user != null) {
                String money = user.getMoneyStr(getWinner().getPrize());
                tvMessage.setText(getShowText(user.getUsername(), money, "快去告诉朋友们！"));
                GlideLoader.withActivity(getActivity())
                        .load(user.getAvatarUrl())
                        .apply(new ImageOptions().placeholder(R.drawable.live_puzzle_avatar_default).circleCrop())
                        .into(ivTitle);
            }
        }
    }

    /**
     * Puts the money string on its own line at 25dp and the content line below it at 12dp, each
     * line in its own colour.
     */
    private CharSequence getShowText(String name, String money, String content) {
        return new SpanUtils()
                .appendLine(money)
                .setFontSize(25, true)
                .setForegroundColor(Color.parseColor("#F9B81A"))
                .append(content)
                .setFontSize(12, true)
                .setForegroundColor(Color.parseColor("#999999"))
                .create();
    }

    public Winner getWinner() {
        return winner;
    }

    public void setWinner(Winner winner) {
        this.winner = winner;
    }
}
