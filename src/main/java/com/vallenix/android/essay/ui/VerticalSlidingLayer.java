/*
 * Splits the area into an upper and a lower container separated by a drag handle, and lets the
 * user resize the upper one by dragging the handle vertically. dispatchTouchEvent claims any
 * gesture that starts on the handle. It turns the vertical movement into height changes on the
 * upper container, clamped so neither part shrinks below its minimum. Events outside a drag reach
 * the children as usual.
 */
package com.vallenix.android.essay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vallenix.android.common.ui.container.FbRelativeLayout;

import unnamed.R;
import unnamed.UiUtils;

public class VerticalSlidingLayer extends FbRelativeLayout {

    private View dragView;
    private LinearLayout upContainer;
    private LinearLayout bottomContainer;

    private boolean dragging;
    private float lastY;
    /**
     * Minimum heights in pixels, 100 dp by default; setMinSize replaces them.
     */
    private int minUpHeight = UiUtils.dpToPx(100);
    private int minBottomHeight = UiUtils.dpToPx(100);

    /**
     * Last height applied to the upper container.
     */
    private int upHeight = minUpHeight;


    public VerticalSlidingLayer(Context context) {
        super(context);
    }

    public VerticalSlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSlidingLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.sliding_view, this);
        dragView = findViewById(R.id.sliding_drag_view);
        upContainer = (LinearLayout) findViewById(R.id.sliding_up_container);
        bottomContainer = (LinearLayout) findViewById(R.id.sliding_bottom_container);
    }

    public void setUpView(final View view) {
        // Clears any previous content, so each container holds one view.
        upContainer.removeAllViews();
        upContainer.addView(view);
    }

    public void setBottomView(final View view) {
        bottomContainer.removeAllViews();
        bottomContainer.addView(view);
    }

    public void setMinSize(int upMin, int bottomMin) {
        this.minUpHeight = upMin;
        this.minBottomHeight = bottomMin;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consume = false;
        // Converts the handle's window position into this view's coordinates, the same frame as
        // the event's getX and getY.
        int[] location = new int[2];
        getLocationInWindow(location);
        int ownLeft = location[0];
        int ownTop = location[1];
        dragView.getLocationInWindow(location);
        int left = location[0] - ownLeft;
        int top = location[1] - ownTop;
        int right = left + dragView.getMeasuredWidth();
        int bottom = top + dragView.getMeasuredHeight();
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded on every down, even outside the handle; the next down replaces it.
                lastY = y;
                // Points on the edges count as inside the handle.
                if (x >= left && x <= right && y >= top && y <= bottom) {
                    dragging = true;
                    consume = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    handleDrag(ev);
                    lastY = 0;
                    dragging = false;
                    consume = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves of 3 px or less since the last applied position are skipped. Because
                    // lastY only advances in handleDrag, small moves add up until one exceeds the
                    // threshold.
                    if (Math.abs(ev.getY() - lastY) > 3) {
                        handleDrag(ev);
                    }
                    consume = true;
                }
                break;
        }

        if (!consume) {
            return super.dispatchTouchEvent(ev);
        } else {
            // Consumed events never reach super, so the children receive none of the events
            // handled as a drag.
            return true;
        }
    }

    /**
     * Starts from the upper container's current layout-params height, which is treated as a pixel
     * count.
     */
    public void adjustUpViewHeight(final int adjustment) {
        ViewGroup.LayoutParams lp = upContainer.getLayoutParams();
        setUpViewHeight(lp.height + adjustment);
    }

    private void handleDrag(MotionEvent ev) {
        float y = ev.getY();
        // A positive difference, meaning the finger moved down, grows the upper part.
        int yDiff = (int) (y - lastY);
        adjustUpViewHeight(yDiff);
        lastY = y;
    }

    /**
     * The lower minimum is checked against this layout's current height. For a 1000 px layout with
     * both minimums at 250 px, a request of 900 leaves 100 below, so the upper part gets 750, and
     * a request of 100 becomes 250. The upper minimum is checked first, so it wins when the layout
     * is shorter than both minimums together.
     */
    private void setUpViewHeight(int height) {
        int h = getHeight();
        int newUpHeight;
        if (height < minUpHeight) {
            newUpHeight = minUpHeight;
        } else {
            int bottomHeight = h - height;
            if (bottomHeight < minBottomHeight) {
                newUpHeight = h - minBottomHeight;
            } else {
                newUpHeight = height;
            }
        }
        ViewGroup.LayoutParams lp = upContainer.getLayoutParams();
        lp.height = newUpHeight;
        upContainer.setLayoutParams(lp);
        upHeight = newUpHeight;
    }
}
