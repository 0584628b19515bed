/*
 * A RelativeLayout that shares the constructor hooks of the other containers. It adds an
 * initAttributes hook for subclasses and the same optional AspectRatio remeasure as
 * FbLinearLayout.
 */
package com.vallenix.android.common.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.vallenix.android.theme.ThemePlugin;

import unnamed.AspectRatio;
import unnamed.ColorResolver;
import unnamed.ThemeAware;

public class FbRelativeLayout extends RelativeLayout implements ThemeAware {

    /**
     * Becomes true once init has passed a non-null attribute set to initAttributes.
     */
    private boolean attrsParsed = false;
    private AspectRatio ratio;
    
    public FbRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    public FbRelativeLayout(Context context) {
        super(context);
        init(context, LayoutInflater.from(context), null);
        applyTheme();
    }

    public FbRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        if (attrs != null) {
            attrsParsed = true;
            initAttributes(attrs);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // If this layout was built without attributes, attrsParsed stays false. Every call then
        // passes its attribute set to initAttributes before RelativeLayout builds the params.
        if (!attrsParsed) {
            initAttributes(attrs);
        }
        return super.generateLayoutParams(attrs);
    }

    protected void initAttributes(AttributeSet attrs) {

    }

    public void setRatio(AspectRatio ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures once normally. If a ratio is set, it measures again with the two specs the
        // ratio returns for this view.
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
