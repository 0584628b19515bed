/*
 * Lays out children over an area whose size comes from the space the parent offers and from a
 * keynote width and height set from outside. onMeasure first measures the usual FrameLayout way.
 * It then replaces the container's own size with the size ImageUtils.fitSize computes from the
 * measured box and the keynote size. Finally it measures each child again, so MATCH_PARENT
 * children fill the fitted area rather than the original one.
 */
package com.vallenix.android.module.video.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallenix.android.common.util.ImageUtils;

/**
 * 按照ViewGroup的大小、底图的大小创建子view的大小。
 */
public class KeynoteContainer extends FrameLayout {
    private int keynoteWidth;
    private int keynoteHeight;

    public KeynoteContainer(Context context) {
        super(context);
    }

    public KeynoteContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeynoteContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the keynote size and requests a new layout so onMeasure runs again with it. Until
     * this is called, both values are 0.
     */
    public void setKeynoteWH(int width, int height) {
        keynoteWidth = width;
        keynoteHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The result of this measurement is used only as the box handed to fitSize.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int keynoteMeasuredWidth = getMeasuredWidth();
        int keynoteMeasuredHeight = getMeasuredHeight();
        Point keynoteSize = new Point(keynoteMeasuredWidth, keynoteMeasuredHeight);
        Point stretchedKeyNoteSize = ImageUtils.fitSize(keynoteSize, new Point(keynoteWidth, keynoteHeight));
        keynoteMeasuredWidth = stretchedKeyNoteSize.x;
        keynoteMeasuredHeight = stretchedKeyNoteSize.y;

        setMeasuredDimension(keynoteMeasuredWidth, keynoteMeasuredHeight);
        // measure child views

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            FrameLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidthMeasureSpec = 0;
            int childHeightMeasureSpec = 0;
            // MATCH_PARENT children get an exact size from the fitted dimensions minus padding and
            // margins. A fitted width of 800 with 10 px padding on each side and 5 px margins on
            // each side gives exactly 770.
            if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight()
                        - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
            } else {
                // Other widths are resolved against the spec this container received, not against
                // the fitted size.
                childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            }

            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop()
                        - getPaddingBottom() - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
            } else {
                childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
            }

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

}
