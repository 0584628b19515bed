/*
 * Holds one app-wide theme choice and applies theme-dependent colors and drawables to Android
 * views. getInstance lazily creates the single instance, and setTheme stores a DAY or NIGHT value.
 * Every apply method hands that stored theme plus an attribute id to ColorResolver and sets the
 * returned value on the view. The public methods form layers: the ById variants look up the child
 * view, the view variants take the Context from the view, and the Resource variants do the work.
 * Each returns this, so calls can be chained on one instance.
 */
package com.vallenix.android.theme;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.ColorResolver;

public class ThemePlugin {
    /**
     * Created on the first getInstance call and reused afterwards. The private constructor leaves
     * no other way to make one.
     */
    private static ThemePlugin instance = null;
    /**
     * Null until setTheme is called. Each apply method reads it at call time, so changing it later
     * does not restyle views that were already styled.
     */
    private THEME theme;

    public static ThemePlugin getInstance() {
        if (instance == null) {
            instance = new ThemePlugin();
        }
        return instance;
    }

    private ThemePlugin() {
    }

    public void setTheme(THEME theme) {
        this.theme = theme;
    }

    public THEME getTheme() {
        return theme;
    }

    /**
     * findViewById returns null when no descendant has that id, and applyBackground then calls
     * getContext on the result, so the id must exist under view.
     */
    public ThemePlugin applyBackgroundById(View view, int viewId, int colorAttr) {
        return applyBackground(view.findViewById(viewId), colorAttr);
    }

    public ThemePlugin applySecondaryBackgroundById(View view, int viewId, int colorAttr) {
        return applySecondaryBackground(view.findViewById(viewId), colorAttr);
    }

    /**
     * The lookup result is cast to TextView, so the id must name a TextView or a subclass of it
     * under view.
     */
    public ThemePlugin applyTextColorById(View view, int viewId, int colorAttr) {
        return applyTextColor((TextView)view.findViewById(viewId), colorAttr);
    }

    public ThemePlugin applyImageById(View view, int viewId, int colorAttr) {
        return applyImage((ImageView)view.findViewById(viewId), colorAttr);
    }

    public ThemePlugin applyBackground(View view, int colorAttr) {
        return applyBackgroundResource(view.getContext(), view, colorAttr);
    }

    public ThemePlugin applySecondaryBackground(View view, int colorAttr) {
        return applySecondaryBackgroundResource(view.getContext(), view, colorAttr);
    }

    public ThemePlugin applyTextColor(TextView textView, int colorAttr) {
        return applyTextColorResource(textView.getContext(), textView, colorAttr);
    }

    public ThemePlugin applyButtonTextColor(Button button, int colorAttr) {
        return applyButtonTextColorResource(button.getContext(), button, colorAttr);
    }

    public ThemePlugin applyImage(ImageView imageView, int colorAttr) {
        return applyImageResource(imageView.getContext(), imageView, colorAttr);
    }

    /**
     * Example: applyRightDrawable(tv, a) calls applyCompoundDrawables(tv, 0, 0, a, 0), so only the
     * right slot gets a resolved drawable and the other three get resource id 0.
     */
    public ThemePlugin applyRightDrawable(TextView view, int colorAttr) {
        return applyCompoundDrawables(view, 0, 0, colorAttr, 0);
    }

    public ThemePlugin applyCompoundDrawables(TextView textView, int leftColorAttr, int topColorAttr, int rightColorAttr, int bottomColorAttr) {
        return applyCompoundDrawablesResources(textView.getContext(),
                textView,
                leftColorAttr,
                topColorAttr,
                rightColorAttr,
                bottomColorAttr);
    }

    public ThemePlugin applyDividerColor(ListView listView, int colorAttr) {
        return applyDividerColorResource(listView.getContext(), listView, colorAttr);
    }

    public ThemePlugin applyProgressDrawable(ProgressBar progressBar, int progressDrawableAttr) {
        return applyProgressDrawableResource(progressBar.getContext(), progressBar, progressDrawableAttr);
    }

    /**
     * The int from resolveDrawable is used as a drawable resource id, so the view's background is
     * replaced by that resource.
     */
    public ThemePlugin applyBackgroundResource(Context context, View view, int colorAttr) {
        view.setBackgroundResource(ColorResolver.resolveDrawable(context, theme, colorAttr));
        return this;
    }

    public ThemePlugin applySecondaryBackgroundResource(Context context, View view, int colorAttr) {
        view.setBackgroundResource(ColorResolver.resolveSecondaryDrawable(context, theme, colorAttr));
        return this;
    }

    /**
     * Here the resolved int is passed to setTextColor as a color value, not as a resource id.
     */
    public ThemePlugin applyTextColorResource(Context context, TextView textView, int colorAttr) {
        textView.setTextColor(ColorResolver.resolveColor(context, theme, colorAttr));
        return this;
    }

    private ThemePlugin applyButtonTextColorResource(Context context, Button button, int colorAttr) {
        button.setTextColor(ColorResolver.resolveColor(context, theme, colorAttr));
        return this;
    }

    public ThemePlugin applyImageResource(Context context, ImageView imageView, int colorAttr) {
        imageView.setImageResource(ColorResolver.resolveDrawable(context, theme, colorAttr));
        return this;
    }


    /**
     * A 0 argument stays 0, which setCompoundDrawablesWithIntrinsicBounds treats as no drawable,
     * so any existing drawable on that side is removed rather than kept.
     */
    private ThemePlugin applyCompoundDrawablesResources(Context context, TextView textView, int leftColorAttr,
                                                        int topColorAttr, int rightColorAttr, int bottomColorAttr) {
            // These start as the raw attribute ids and are overwritten with resolved drawable
            // resource ids only for the non-zero slots.
            int leftDrawableAttr = leftColorAttr,
            topDrawableAttr = topColorAttr,
            rightDrawableAttr = rightColorAttr,
            bottomDrawableAttr = bottomColorAttr;
        if (leftColorAttr != 0) {
            leftDrawableAttr = ColorResolver.resolveDrawable(context, theme, leftColorAttr);
        }
        if (topColorAttr != 0) {
            topDrawableAttr = ColorResolver.resolveDrawable(context, theme, topColorAttr);
        }
        if (rightColorAttr != 0) {
            rightDrawableAttr = ColorResolver.resolveDrawable(context, theme, rightColorAttr);
        }
        if (bottomColorAttr != 0) {
            bottomDrawableAttr = ColorResolver.resolveDrawable(context, theme, bottomColorAttr);
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(
                leftDrawableAttr, topDrawableAttr, rightDrawableAttr, bottomDrawableAttr);

        return this;
    }

    /**
     * Builds a solid ColorDrawable from the resolved color int. Unlike most other methods here, it
     * sets a Drawable object rather than a resource id.
     */
    private ThemePlugin applyDividerColorResource(Context context, ListView listView, int colorAttr) {
        int color = ColorResolver.resolveColorInt(context, theme, colorAttr);
        Drawable divider = new ColorDrawable(color);
        listView.setDivider(divider);
        return this;
    }

    private ThemePlugin applyProgressDrawableResource(Context context, ProgressBar progressBar, int progressDrawableAttr) {
        // The cast requires the bar's current progress drawable to be a LayerDrawable. Any other
        // type throws ClassCastException.
        LayerDrawable layerDrawable = (LayerDrawable)progressBar.getProgressDrawable();
        Drawable progressDrawable = ColorResolver.resolveProgressDrawable(context, theme, progressDrawableAttr);
        // Copying the old drawable's bounds gives the replacement the same size and position
        // before it is set on the bar.
        progressDrawable.setBounds(layerDrawable.getBounds());
        progressBar.setProgressDrawable(progressDrawable);
        return this;
    }

    /**
     * DAY carries an empty string and NIGHT carries "_night". The field is appended after resource
     * names, not placed before them.
     */
    public enum THEME {
        DAY(""),
        NIGHT("_night");

        String resPrefix;

        THEME(String resPrefix) {
            this.resPrefix = resPrefix;
        }

        /**
         * Example: for "bg_main", DAY returns "bg_main" and NIGHT returns "bg_main_night".
         */
        public String formatResName(String resName) {
            return resName + resPrefix;
        }

        /**
         * TextUtils.isEmpty is true for null or an empty string, so this returns false for DAY and
         * true for NIGHT.
         */
        public boolean hasResPrefix() {
            return !TextUtils.isEmpty(resPrefix);
        }
    }

}
