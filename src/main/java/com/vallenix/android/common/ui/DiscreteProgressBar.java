/*
 * Shows a horizontal row of maxProgress ImageViews: the first progress children get drawableId and
 * the rest get emptyDrawableId, both applied through the theme plugin. init reads the attributes,
 * setProgress rebuilds the row, and applyTheme reapplies drawables to the existing children using
 * the current progress. The spacing, drawable and max setters only store values, which take effect
 * at the next setProgress.
 */
package com.vallenix.android.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.R;

public class DiscreteProgressBar extends FbLinearLayout {
    private int maxProgress;
    private int progress;
    private int spacing;
    private int drawableId;
    private int emptyDrawableId;

    public DiscreteProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DiscreteProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscreteProgressBar(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context,  LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        this.setOrientation(LinearLayout.HORIZONTAL);
        // Defaults: max 5, spacing 0, and drawable ids of 0, which mean no drawable is set.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DiscreteProgressBar, 0, 0);
        this.maxProgress = a.getInteger(R.styleable.DiscreteProgressBar_discreteProgressMax, 5);
        this.spacing = a.getDimensionPixelSize(R.styleable.DiscreteProgressBar_discreteProgressSpacing, 0);
        this.drawableId = a.getResourceId(R.styleable.DiscreteProgressBar_discreteProgressDrawable, 0);
        this.emptyDrawableId = a.getResourceId(R.styleable.DiscreteProgressBar_discreteProgressEmptyDrawable, 0);
        a.recycle();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // When either drawable is unset, progress is still stored but the children are left alone.
        if (this.drawableId == 0 || this.emptyDrawableId == 0) {
            return;
        }
        // The row is rebuilt on every call. For example, max 5 with progress 2 gives two filled
        // and three empty images, each after the first with spacing as its left margin. Progress
        // at or above max fills them all, and zero or less fills none.
        removeAllViews();
        for (int i = 0; i < maxProgress; i++) {
            ImageView child = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                params.setMargins(spacing, 0, 0, 0);
            }
            int drawable = i < progress ? drawableId : emptyDrawableId;
            getThemePlugin().applyImage(child, drawable);
            this.addView(child, params);
        }
    }

    /**
     * Reapplies the filled drawable to one child; indexes at or beyond progress are ignored, and
     * index must point at an existing child.
     */
    public void refreshChildDrawable(int index) {
        if (this.drawableId == 0 || this.emptyDrawableId == 0) {
            return;
        }
        if (index >= progress) {
            return;
        }
        ImageView child = (ImageView) getChildAt(index);
        getThemePlugin().applyImage(child, drawableId);
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setEmptyDrawableId(int emptyDrawableId) {
        this.emptyDrawableId = emptyDrawableId;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Walks the existing children rather than maxProgress, so a change to max shows only after
        // setProgress.
        for (int i = 0; i < getChildCount(); i++) {
            ImageView child = (ImageView) getChildAt(i);
            int drawable = i < progress ? drawableId : emptyDrawableId;
            getThemePlugin().applyImage(child, drawable);
        }
    }
}
