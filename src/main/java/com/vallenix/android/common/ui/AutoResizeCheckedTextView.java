/*
 * Fits a CheckedTextView's text to its padded size by binary search over text sizes between
 * minTextSize and maxTextSize. setText marks needsResize, and the next onDraw calls autoResizeText
 * with the measured size. That method measures the text's width with measureText and its wrapped
 * height with a StaticLayout that uses the spacing captured by setLineSpacing, then sets the size
 * in pixels and clears the flag. limitWidthOnly drops the height test.
 */
package com.vallenix.android.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckedTextView;
import android.widget.TextView;

import unnamed.R;

/**
 * 根据二分法，自动调节Text文字的大小
 */
public class AutoResizeCheckedTextView extends CheckedTextView {
    /**
     * Stays true through draws where the measured size is zero or less, so the resize is retried
     * on the next draw.
     */
    private boolean needsResize = false;
    private float minTextSize = 5;
    private float maxTextSize = 1000;
    private boolean limitWidthOnly;
    /**
     * A scratch copy of the view's paint, so trial sizes never change the paint used for drawing.
     */
    private TextPaint paint;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    public AutoResizeCheckedTextView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public AutoResizeCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AutoResizeCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        paint = new TextPaint();

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.AutoResizeCheckedTextView, 0, 0);
            // The limits come from getDimension in pixels (defaults 1000 and 5). Without attrs
            // the same defaults apply.
            this.maxTextSize = a.getDimension(R.styleable.AutoResizeCheckedTextView_maxFontSize, 1000);
            this.minTextSize = a.getDimension(R.styleable.AutoResizeCheckedTextView_minFontSize, 5);
            this.limitWidthOnly = a.getBoolean(R.styleable.AutoResizeCheckedTextView_limitWidthOnly, false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsResize) {
            autoResizeText(this.getText().toString(), this.getMeasuredWidth(), this.getMeasuredHeight());
        }
        super.onDraw(canvas);
    }

    private void autoResizeText(String text, int width, int height) {
        // Before layout the measured size can be zero; returning early keeps needsResize set.
        if (width <= 0 || height <= 0) {
            return;
        }

        width = width - this.getPaddingLeft() - this.getPaddingRight();
        height = height - this.getPaddingTop() - this.getPaddingBottom();

        paint.set(this.getPaint());
        float targetWith = width;
        float targetHeight = height;

        float high = this.maxTextSize;
        float low = this.minTextSize;
        float min = low;
        // Each fitting mid raises low to mid + 1, so when the loop ends, low - 1 is the last size
        // that fit. For example, with limits 5 and 1000 the first trial is 502.5. If no size fits,
        // low stays at minTextSize and the result is minTextSize - 1 (4 with the defaults).
        while (low <= high) {
            float mid = (high + low) / 2;
            paint.setTextSize(mid);

            int curWidth = (int) paint.measureText(text);
            // The height is measured with the text wrapped at the inner width, so long text grows
            // in lines as the size increases.
            int curHeight = this.measureTextHeight(text, width);

            // Both tests are strict, so text exactly as wide as the target counts as not fitting.
            if (curWidth < targetWith && (this.limitWidthOnly || curHeight < targetHeight)) {
                // 缩放倍数上限放宽
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, low - 1);
        needsResize = false;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Every text change, however it is set, triggers a new fit on the next draw.
        needsResize = true;
    }

    private int measureTextHeight(CharSequence source, int width) {
        StaticLayout layout = new StaticLayout(source, paint, width, Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier, lineSpacingExtra, true);
        return layout.getHeight();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // Kept so measureTextHeight lays out lines with the same spacing the view uses.
        this.lineSpacingMultiplier = mult;
        this.lineSpacingExtra = add;
    }
}
