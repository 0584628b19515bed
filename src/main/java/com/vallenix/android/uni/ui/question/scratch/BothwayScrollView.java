/*
 * Lets the user drag one child in both directions, with a Scroller for animated moves. Measuring
 * gives the child unlimited size, and scrollTo clamps every offset to the child's extent. Touch
 * handling shares lastX, lastY and dragging between interception and onTouchEvent: a move past the
 * touch slop takes over the gesture, and each later move scrolls by the finger delta. Every offset
 * change, whether dragged or animated, reaches the single attached listener.
 */
package com.vallenix.android.uni.ui.question.scratch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Scroll view that pans its one child both horizontally and vertically. The child is measured
 * without limits, so it may be larger than the view in both directions.
 */
public class BothwayScrollView extends FrameLayout {

    /**
     * Told after every change of the scroll offset.
     */
    public static abstract class ScrollListener {
        /**
         * Each view holds one listener, so attaching another replaces the previous one.
         */
        public void attach(BothwayScrollView view) {
            view.scrollListener = this;
        }

        public abstract void onScrolled();
    }

    private ScrollListener scrollListener;
    private Scroller scroller;
    /**
     * The platform distance a finger must move before a gesture counts as a drag.
     */
    private int touchSlop;
    /**
     * The last finger position. It is written by both touch methods, so deltas are always measured
     * from the most recent event seen.
     */
    private float lastX;
    private float lastY;
    private boolean dragging;

    public BothwayScrollView(Context context) {
        this(context, null);
    }

    public BothwayScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Unbounded in both directions, so the child reports its full natural size, which can
        // exceed this view.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // A fixed layout size is kept exactly. MATCH_PARENT and WRAP_CONTENT are negative, so they
        // fall to unbounded. Margins and the used widths are ignored.
        int w = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(w, h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with a slop of 8: a move 10 px from the down point starts the drag. From
                // then on this returns true and the children stop getting the gesture.
                if (Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop) {
                    dragging = true;
                    // The position is reset at the slop crossing, so the first scroll step starts
                    // from here and the view does not jump by the slop.
                    lastX = ev.getX();
                    lastY = ev.getY();
                }
                break;
            default:
                // Up, cancel and other actions end interception, so the next gesture starts
                // undecided.
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running smooth scroll, so the finger takes over at the
                // current offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = ev.getX();
                lastY = ev.getY();
                // Returning true on down keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger 30 px left gives +30, so the content follows the finger. The
                // int cast drops fractions on each event.
                scrollBy((int) (lastX - ev.getX()), (int) (lastY - ev.getY()));
                lastX = ev.getX();
                lastY = ev.getY();
                return true;
            default:
                dragging = false;
                return true;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // Example: a child 1000 wide in a view 400 wide limits x to 0..600. If the child is
            // narrower, the upper bound is negative and the max pins x to 0.
            x = Math.max(0, Math.min(x, child.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, child.getHeight() - getHeight()));
        }
        super.scrollTo(x, y);
    }

    public void smoothScrollTo(int x, int y) {
        // Starts from the current offset with Scroller's default duration; the target is clamped
        // frame by frame in scrollTo, not here.
        scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY());
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Called while drawing. Each frame applies the next interpolated offset and requests
        // another frame until the Scroller reports it is finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The View base class calls this only when the offset actually changed, so a clamped
        // scrollTo that stays put does not notify the listener.
        if (scrollListener != null) {
            scrollListener.onScrolled();
        }
    }
}
