/*
 * A LinearLayout that shares the init-then-applyTheme constructor hooks of the other containers.
 * It adds typed lookups for child text views and an optional AspectRatio that reshapes the
 * measured size.
 */
package com.vallenix.android.common.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.theme.ThemePlugin;

import unnamed.AspectRatio;
import unnamed.ColorResolver;
import unnamed.ThemeAware;

public class FbLinearLayout extends LinearLayout implements ThemeAware {

    private AspectRatio ratio;

    public FbLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    public FbLinearLayout(Context context) {
        super(context);
        init(context, LayoutInflater.from(context), null);
        applyTheme();
    }

    public FbLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {

    }

    /**
     * Both setText overloads throw when the id is not found, because findViewById then returns
     * null. They also throw when the found view is not a TextView.
     */
    protected void setText(int id, int res) {
        textView(id).setText(res);
    }

    protected void setText(int id, String text) {
        textView(id).setText(text);
    }

    protected EditText editText(int id) {
        return (EditText) findViewById(id);
    }

    protected TextView textView(int id) {
        return (TextView) findViewById(id);
    }

    /**
     * The ratio is applied on the next measure pass. Passing null turns it off.
     */
    public void setRatio(AspectRatio ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal pass runs first, so this view already has a measured size when it is handed
        // to the ratio. The two specs the ratio returns, width first and then height, drive a
        // second pass that sets the final size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(ratio != null) {
            int[] spec = ratio.getMeasureSpecs(this);
            super.onMeasure(spec[0], spec[1]);
        }
    }

    @Override
    public boolean isThemeEnable() {
        return ColorResolver.resolve(this.getContext());
    }

    @Override
    public void applyTheme() {

    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
