/*
 * Shows one styled top-of-screen toast at a time for quiz events. It holds the current Toast and
 * the last message in static fields shared by every caller. Each show call maps its TYPE_TOAST to
 * text, a background and an optional icon. It then either reshows the existing toast when the text
 * matches the previous one, or cancels that toast and builds a new one. stopToast and resumeToast
 * switch all showing off and on.
 */
package com.live.puzzle.toast;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.ConvertUtils;
import com.live.puzzle.R;

public class ToastManager {

    /**
     * Cleared by stopToast; while false, both show overloads return without building anything.
     */
    private static boolean toastEnable = true;
    protected static Toast toast = null;

    private static long oneTime = 0;
    private static long twoTime = 0;
    private static CharSequence oldMsg;

    public static void initConfig() {
        Toasty.Config.getInstance().setTextColor(Color.WHITE).setTextSize(14).apply();
    }

    public enum TYPE_TOAST {
        TIMEOUT, CORRECT, WRONG, OUT, NO_WINNER, X_WINNER
    }

    public static void stopToast() {
        // Cancels any toast already on screen before new ones are blocked.
        if (toast != null) toast.cancel();
        toastEnable = false;
    }

    public static void resumeToast() {
        toastEnable = true;
    }

    public static void show(Context context, TYPE_TOAST type) {
        // Passes the application context and number 0, which only X_WINNER reads.
        if (toastEnable && context != null) show(context.getApplicationContext(), type, 0);
    }

    public static void show(Context context, TYPE_TOAST type, int number) {
        if (context == null || !toastEnable) return;
        String msg = "";
        int icon = 0;
        int bg = 0;
        boolean showIcon = true;
        //旧版需要把提示文字设置下移
        int dp_down = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                75 : 95;
        switch (type) {
            case TIMEOUT:
                bg = R.drawable.bg_toast_yellow;
                msg = "时间到";
                showIcon = false;
                break;
            case CORRECT:
                bg = R.drawable.bg_toast_green;
                icon = R.drawable.toast_correct;
                msg = "正确";
                break;
            case WRONG:
                bg = R.drawable.bg_toast_rose;
                icon = R.drawable.toast_wrong;
                msg = "错误";
                break;
            case OUT:
                bg = R.drawable.bg_toast_rose;
                msg = "已出局";
                showIcon = false;
                break;
            case NO_WINNER:
                bg = R.drawable.toast_winners;
                msg = "0人通关";
                showIcon = false;
                break;
            case X_WINNER:
                bg = R.drawable.toast_winners;
                // The count is inserted into the text, so number 5 gives "5人通关".
                msg = String.format("%d人通关", number);
                showIcon = false;
                break;
        }

        if (toast == null) {
            toast = Toasty.custom(context, msg, icon, bg, Toast.LENGTH_SHORT, showIcon);
            // Anchored to the top edge and offset down by dp_down converted to pixels, which is 75
            // or 95 dp depending on the platform version.
            toast.setGravity(Gravity.TOP, 0, ConvertUtils.dp2px(dp_down));
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            // oldMsg is set only when a toast is replaced, so the first repeat after the initial
            // toast still takes the rebuild path and records its text.
            if (msg.equals(oldMsg)) {
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = msg;
                toast.cancel();
                toast = Toasty.custom(context, msg, icon, bg, Toast.LENGTH_SHORT, showIcon);
                toast.setGravity(Gravity.TOP, 0, ConvertUtils.dp2px(dp_down));
                toast.show();
            }
        }
        oneTime = twoTime;
    }
}
