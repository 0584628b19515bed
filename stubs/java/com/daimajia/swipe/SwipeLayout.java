// Stand-in for the swipe library's SwipeLayout (UI widget, not served): a FrameLayout whose last child
// (the surface) slides left over the first child (the actions behind it). Released past half the
// actions' width it stays open, otherwise it closes.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private boolean swipeEnabled = true;
    private float downX;
    private float startTranslation;
    private final int touchSlop;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setOpen(boolean open) {
        getSurfaceView().setTranslationX(open ? -getDragRange() : 0);
    }

    private int getDragRange() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            startTranslation = getSurfaceView().getTranslationX();
            return false;
        }
        return swipeEnabled && ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = getSurfaceView();
        // Only a leftward drag of the surface is handled here, while the library's SwipeLayout
        // also offers other drag edges and show modes.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float translation = startTranslation + ev.getX() - downX;
                surface.setTranslationX(Math.max(-getDragRange(), Math.min(0, translation)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean open = surface.getTranslationX() < -getDragRange() / 2f;
                surface.animate().translationX(open ? -getDragRange() : 0).start();
                return true;
            default:
                return true;
        }
    }
}
