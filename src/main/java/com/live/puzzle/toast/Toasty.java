/*
 * Builds custom toasts from a horizontal layout holding one text view. The layout gets 12dp
 * padding and the given background, and the text can carry a left icon. Text colour and size are
 * static, shared by every toast built later. Config copies the current values, lets chained
 * setters change them, and writes them back only on apply.
 */
package com.live.puzzle.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts with a drawable background and an optional icon left of the text, in the text colour and
 * size set once through Config.
 */
public class Toasty {

    /**
     * Opaque white in ARGB.
     */
    private static int textColor = 0xFFFFFFFF;
    /**
     * setTextSize takes this in sp.
     */
    private static int textSize = 16;

    public static Toast custom(Context context, CharSequence message, int iconRes, int backgroundRes, int duration, boolean withIcon) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels. At density 2.0 this is 24, and the icon gap below becomes 12.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        ToastyUtils.setBackground(layout, ToastyUtils.getDrawable(context, backgroundRes));

        TextView text = new TextView(context);
        text.setText(message);
        // Colour and size are read at build time, so a later Config.apply does not change toasts
        // already built.
        text.setTextColor(textColor);
        text.setTextSize(textSize);
        if (withIcon) {
            Drawable icon = ToastyUtils.getDrawable(context, iconRes);
            text.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            text.setCompoundDrawablePadding(padding / 2);
        }
        layout.addView(text);

        // The toast is returned unshown, so the caller must call show().
        Toast toast = new Toast(context);
        toast.setView(layout);
        // Expects Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        toast.setDuration(duration);
        return toast;
    }

    public static class Config {
        /**
         * Starts from the current values, so a setting the caller leaves alone keeps its present
         * value.
         */
        private int textColor = Toasty.textColor;
        private int textSize = Toasty.textSize;

        public static Config getInstance() {
            return new Config();
        }

        public Config setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Config setTextSize(int sizeInSp) {
            this.textSize = sizeInSp;
            return this;
        }

        /**
         * Until apply runs, the setters only change this Config object.
         */
        public void apply() {
            Toasty.textColor = textColor;
            Toasty.textSize = textSize;
        }
    }
}
