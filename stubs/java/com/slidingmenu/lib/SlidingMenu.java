// Stand-in for the SlidingMenu library's SlidingMenu (UI widget, not served): takes the activity's
// content into itself and lays the menu over it from the left or right edge, leaving the behind offset
// of the content uncovered. A horizontal swipe towards the open side opens it (anywhere in
// TOUCHMODE_FULLSCREEN, from the edge in TOUCHMODE_MARGIN, never in TOUCHMODE_NONE); a tap on the
// uncovered content or showContent closes it. No sliding animation and no fade.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private View menu;
    private boolean menuShowing;
    private float downX;
    private final int touchSlop;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    /**
     * Ignored in this stub; in the library it sets how strongly the menu behind is faded while it
     * slides open.
     */
    public void setFadeDegree(float fadeDegree) {
    }

    /**
     * Both slide styles move the content view of the activity (below the action bar) into this
     * layout.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // Unlike the library, SLIDING_WINDOW gets no separate handling here; in the library it
        // moves the decor view's child, action bar included, instead of only the content view.
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        addView(content, 0);
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        this.menu = menu;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
        if (mode == RIGHT) {
            params.leftMargin = behindOffset;
        } else {
            params.rightMargin = behindOffset;
        }
        menu.setVisibility(GONE);
        addView(menu, params);
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        this.openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        this.closedListener = listener;
    }

    public void showContent() {
        if (!menuShowing) {
            return;
        }
        menuShowing = false;
        menu.setVisibility(GONE);
        if (closedListener != null) {
            closedListener.onClosed();
        }
    }

    private void showMenu() {
        menuShowing = true;
        menu.setVisibility(VISIBLE);
        if (openedListener != null) {
            openedListener.onOpened();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menu == null) {
            return false;
        }
        if (menuShowing) {
            boolean onContent = mode == RIGHT ? ev.getX() < behindOffset : ev.getX() > getWidth() - behindOffset;
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && onContent) {
                showContent();
                return true;
            }
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || touchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        int edge = 2 * touchSlop;
        boolean fromEdge = mode == RIGHT ? downX > getWidth() - edge : downX < edge;
        float distance = mode == RIGHT ? downX - ev.getX() : ev.getX() - downX;
        if (distance > touchSlop && (touchModeAbove == TOUCHMODE_FULLSCREEN || fromEdge)) {
            // The menu appears at once and does not follow the finger, where the library slides it
            // open along with the drag.
            showMenu();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return menuShowing || super.onTouchEvent(ev);
    }
}
