/*
 * Arranges children left to right in rows and starts a new row when the next child would pass the
 * right padding edge or when the previous child asks for a break. onMeasure does the placement: it
 * measures each child and writes the child's top-left corner into its FbFlowLayout.LayoutParams.
 * It then sizes the layout to the widest row and the sum of the row heights. onLayout only copies
 * those stored corners, so it relies on a measure pass having run first.
 */
package com.vallenix.android.common.ui.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.theme.ThemePlugin;

import unnamed.R;
import unnamed.ColorResolver;
import unnamed.ThemeAware;

public class FbFlowLayout extends ViewGroup implements ThemeAware {

    public FbFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, LayoutInflater.from(context), attrs);
    }

    public FbFlowLayout(Context context) {
        super(context);
        init(context, LayoutInflater.from(context), null);
    }
    
    public FbFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, LayoutInflater.from(context), attrs);
    }

    /**
     * Both gaps are read in pixels only when the view is inflated with attributes. A layout built
     * in code keeps 0 for each gap until a setter is called.
     */
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FbFlowLayout);
            try {
                mHorizontalSpacing = a.getDimensionPixelSize(R.styleable.FbFlowLayout_horizontal_spacing, 0);
                mVerticalSpacing = a.getDimensionPixelSize(R.styleable.FbFlowLayout_vertical_spacing, 0);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * The new gap takes effect on the next measure pass. The value is in pixels.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.mHorizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.mVerticalSpacing = verticalSpacing;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * A value of -1 means the layout's horizontal spacing is used. Any value of 0 or more
         * replaces it for the gap after this child.
         */
        public int horizontalSpacing = -1;

        /**
         * When true, the child after this one starts a new row.
         */
        public boolean breakLine = false;

        /**
         * onMeasure writes this value and onLayout reads it. It is measured from this layout's own
         * edge, with padding included.
         */
        public int left;

        public int top;

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.FbFlowLayout_LayoutParams);
            try {
                horizontalSpacing = a.getDimensionPixelSize(
                        R.styleable.FbFlowLayout_LayoutParams_layout_horizontal_spacing, -1);
                breakLine = a.getBoolean(R.styleable.FbFlowLayout_LayoutParams_layout_break_line, false);
            } finally {
                a.recycle();
            }
        }
    }

    private int mHorizontalSpacing;

    private int mVerticalSpacing;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the right edge a child may reach before the row wraps. With an UNSPECIFIED width
        // nothing wraps, so all children stay on one row and breakLine has no effect.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        boolean hasSelfWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;

        int x = getPaddingLeft();
        int y = getPaddingTop();
        int spacing = 0;
        int maxX = 0;
        int maxY = 0;
        boolean isPreviousBreakLine = false;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            // The cast holds because checkLayoutParams and the generateLayoutParams overrides give
            // every child this LayoutParams type.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            spacing = mHorizontalSpacing;
            if (lp.horizontalSpacing >= 0) {
                spacing = lp.horizontalSpacing;
            }

            // Example: paddings are 10 and the width is exactly 200, so selfWidth is 190. Children
            // 80 wide with spacing 10 land at x 10 and 100. The third child tests 190 + 80 > 190,
            // so it wraps, and the row width is recorded as 190 - 10 = 180.
            if (hasSelfWidth && (isPreviousBreakLine || x + child.getMeasuredWidth() > selfWidth)) {
                y += maxY + mVerticalSpacing;
                maxY = 0;
                maxX = Math.max(maxX, x - spacing);
                x = getPaddingLeft();
            }
            lp.left = x;
            lp.top = y;
            x += child.getMeasuredWidth() + spacing;
            maxY = Math.max(maxY, child.getMeasuredHeight());
            isPreviousBreakLine = lp.breakLine;
        }

        // This closes the last row. With no children, only the padding added below is left in y
        // and maxX.
        if (count != 0) {
            y += maxY;
            maxX = Math.max(maxX, x - spacing);
        }
        maxX += getPaddingRight();
        y += getPaddingBottom();

        // In the example, the last row ends at 100 - 10 = 90, so maxX stays 180 and becomes 190
        // once padding is added. An EXACTLY spec of 200 still reports 200.
        setMeasuredDimension(resolveSize(maxX, widthMeasureSpec), resolveSize(y, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int i, int j, int k, int l) {
        final int count = getChildCount();
        for (int m = 0; m < count; m++) {
            View child = getChildAt(m);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.left, lp.top, lp.left + child.getMeasuredWidth(), lp.top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only width and height are carried over. Spacing and breakLine go back to their defaults.
        return new LayoutParams(p.width, p.height);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public void applyTheme() {
    
    }

    @Override
    public boolean isThemeEnable() {
        return ColorResolver.resolve(this.getContext());
    }
    
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
