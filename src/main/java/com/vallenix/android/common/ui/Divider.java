/*
 * Draws a plain divider whose background is the divider color, applied through ThemePlugin's
 * secondary background at construction and again each time applyTheme is called.
 */
package com.vallenix.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.theme.ThemePlugin;

import unnamed.R;
import unnamed.ThemeAware;
import unnamed.ColorResolver;

public class Divider extends View implements ThemeAware {
    public Divider(Context context) {
        super(context);
        initTheme();
    }

    public Divider(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTheme();
    }

    public Divider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTheme();
    }

    private void initTheme() {
        // Applying the theme in every constructor gives the divider its themed color from its
        // first draw.
        applyTheme();
    }

    @Override
    public void applyTheme() {
        ThemePlugin.getInstance().applySecondaryBackground(this, R.color.divider);
    }

    @Override
    public boolean isThemeEnable() {
        // Theming follows only the context's setting; the divider has no flag of its own.
        return ColorResolver.isThemeEnabled(getContext());
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
