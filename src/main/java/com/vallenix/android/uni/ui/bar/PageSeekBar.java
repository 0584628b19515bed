/*
 * A touch-driven page picker: a progress strip, a thumb centred over the current page, and a label
 * above it showing the 1-based page number. onMeasure records the widths the layout math uses, and
 * setPageCount derives each page's width from them and places the thumb. Touches map an x position
 * back to a page, moving the thumb while dragging and reporting to the listener on release.
 * setPageCount must run after a measure pass, since it divides the measured progress width by the
 * page count.
 */
package com.vallenix.android.uni.ui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbRelativeLayout;
import com.live.puzzle.R;

public class PageSeekBar extends FbRelativeLayout {
    public static interface OnPageChangeListener {
        public void onPageChanged(int page);
    }

    private int measuredWidth;
    private float pageWidth;
    private int leftOffset;
    private int progressWidth;
    private int labelWidth;
    private int thumbWidth;

    /**
     * Extra width added on each side of a page slot when sizing the thumb.
     */
    private final int thumbPaddingStart = 8;
    private final int thumbPaddingEnd = 8;

    /**
     * Starts at -1 so the first setCurrentPage call always proceeds.
     */
    private int currentPage = -1;

    private PageSeekProgress progressBar;
    private ImageView thumb;
    private TextView pageLabel;

    private OnPageChangeListener pageChangeListener;

    public PageSeekBar(Context context) {
        super(context);
    }

    public PageSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        inflater.inflate(2130969448, this, true);
        progressBar = (PageSeekProgress) findViewById(R.id.progress_bar);
        thumb = (ImageView) findViewById(R.id.thumb);
        pageLabel = (TextView) findViewById(R.id.page_edit);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // 忽略取消事件
            return false;
        }

        // Down and move only move the thumb; the listener hears the page on up, even when it has
        // not changed.
        float x = clampX(event.getX());
        int page = getPageFromX(x);
        setCurrentPage(page, false);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            notifyPageChanged(page);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setPageCount(int page, int count) {
        // Each page gets an equal slot: a 500 px strip with 10 pages gives 50 px per page.
        pageWidth = progressWidth / (float) count;

        RelativeLayout.LayoutParams progressParams =
            (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        leftOffset = progressParams.leftMargin;

        // Progress runs from 0 to count - 1, so the last page fills the strip.
        progressBar.setMax(count - 1);

        setCurrentPage(page, true);
    }

    public void setCurrentPage(int page, boolean forceUpdate) {
        // An unchanged page returns unless forceUpdate asks to resize and place the thumb again.
        if (currentPage == page && !forceUpdate) {
            return;
        }

        currentPage = page;

        progressBar.setProgress(page);

        // The thumb centres on the middle of the page's slot: page 3 with 50 px slots sits at
        // leftOffset + 3.5 * 50 = leftOffset + 175.
        float thumbCenterX = leftOffset + (page + 0.5f) * pageWidth;

        LayoutParams thumbParams = (LayoutParams) thumb.getLayoutParams();
        if (forceUpdate) {
            // Thumb width is recomputed only on a forced update, and drags reuse the last width;
            // with 50 px slots it becomes 50 + 8 + 8 = 66.
            thumbWidth = Math.round(pageWidth + thumbPaddingStart + thumbPaddingEnd);
            // thumb is never narrower than its drawable
            if (thumbWidth > thumb.getDrawable().getIntrinsicWidth()) {
                thumbParams.width = thumbWidth;
            } else {
                thumbWidth = thumb.getDrawable().getIntrinsicWidth();
            }
        }
        thumbParams.leftMargin = Math.round(thumbCenterX - thumbWidth / 2);
        thumb.setLayoutParams(thumbParams);

        // update seeking label
        LayoutParams labelParams = (LayoutParams) pageLabel.getLayoutParams();
        labelParams.leftMargin = Math.round(thumbCenterX - labelWidth / 2);
        pageLabel.setLayoutParams(labelParams);
        String pageString = String.valueOf(page + 1);
        pageLabel.setText(pageString);
        // Page numbers of four digits or more drop to the smaller text size so they fit the label.
        if (pageString.length() <= 3) {
            pageLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            pageLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // These widths feed setPageCount and the touch mapping; they stay 0 until the first
        // measure.
        measuredWidth = getMeasuredWidth();
        progressWidth = progressBar.getMeasuredWidth();
        labelWidth = pageLabel.getMeasuredWidth();
    }

    private float clampX(float x) {
        // The right limit mirrors the left margin, so x stays within leftOffset to measuredWidth -
        // leftOffset.
        int maxWidth = measuredWidth - leftOffset;

        if (x < leftOffset) {
            x = leftOffset;
        } else if (x > maxWidth) {
            x = maxWidth;
        }

        return x;
    }

    private int getPageFromX(float x) {
        // Maps the clamped x across 0 to max: with a 500 px strip and max 9, x at leftOffset + 250
        // gives round(0.5 * 9) = round(4.5) = 5.
        return Math.round((x - leftOffset) / progressWidth * progressBar.getMax());
    }

    private void notifyPageChanged(int page) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(page);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        progressBar.applyTheme();
        getThemePlugin().applyImage(thumb, 2130838735);
        getThemePlugin().applyTextColor(pageLabel, 2131690229)
            .applyBackground(pageLabel, 2130837745);
    }
}
