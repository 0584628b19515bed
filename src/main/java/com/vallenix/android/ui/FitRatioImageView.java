/*
 * An ImageView that lets normal measuring run, then recomputes one side from the other using a
 * width-to-height ratio. fitType 1 keeps the width and derives the height, 2 keeps the height and
 * derives the width, and any other value leaves the measured size unchanged.
 */
package com.vallenix.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.R;

public class FitRatioImageView extends ImageView {
    // 图片适配成什么宽高比的图片
    private float ratio = 1.0f;
    private int fitType = 0;

    /**
     * This constructor skips loadAttributes, so ratio stays 1.0 and fitType 0.
     */
    public FitRatioImageView(Context context) {
        super(context);
    }

    public FitRatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public FitRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.FitRatioImageView, 0, 0);
        this.fitType = array.getInt(R.styleable.FitRatioImageView_fitType, 0);
        // ratio 是宽：高 的值
        this.ratio = array.getFloat(R.styleable.FitRatioImageView_imageRatio, 1.0f);
        array.recycle();
    }

    /**
     * The setters only store values; nothing requests a layout here, so the change shows on the
     * next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setFitType(int fitType) {
        this.fitType = fitType;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        if (1 == this.fitType) {
            // For example, a width of 300 with a ratio of 1.5 gives a height of 200; the int cast
            // drops any fraction.
            h = (int) (w / this.ratio);
        } else if (2 == this.fitType) {
            w = (int) (h * this.ratio);
        }

        setMeasuredDimension(w, h);
    }
}
