/*
 * A ScrollView that joins the theme hooks. Each constructor runs init and then applyTheme, and
 * both are left empty here for subclasses to fill.
 */
package com.vallenix.android.common.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ScrollView;

import com.vallenix.android.theme.ThemePlugin;

import unnamed.ColorResolver;
import unnamed.ThemeAware;

public class FbScrollView extends ScrollView implements ThemeAware {

    public FbScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    public FbScrollView(Context context) {
        super(context);
        init(context, LayoutInflater.from(context), null);
        applyTheme();
    }

    public FbScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    /**
     * The code-only constructor calls this with null attrs.
     */
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {

    }

    @Override
    public boolean isThemeEnable() {
        // The result comes straight from ColorResolver.resolve for this view's context.
        return ColorResolver.resolve(this.getContext());
    }

    @Override
    public void applyTheme() {

    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

}
