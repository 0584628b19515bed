/*
 * Extends the home module's StickyLayout and is its own header-state listener. Each callback from
 * the base layout is relayed to a listener that is set from outside. The scroll check is handed to
 * a ContentScrollChecker, and header collapse or expand becomes a dismiss or show event.
 * onHeightChanged is received but does nothing. Each listener can be replaced at any time through
 * its setter.
 */
package com.vallenix.truman.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The home StickyLayout with the lecture detail's listeners: the content says whether it is
 * scrolled to its top (then a downward drag may open the header again), and the header reports
 * when it is collapsed or expanded.
 */
public class StickyLayout extends com.vallenix.android.module.home.ui.StickyLayout
        implements com.vallenix.android.module.home.ui.StickyLayout.OnHeaderStateListener {

    public interface ContentScrollChecker {
        boolean isContentAtTop(MotionEvent ev);
    }

    public interface OnHeaderDismissListener {
        void onHeaderDismiss();
    }

    public interface OnHeaderShowListener {
        void onHeaderShow();
    }

    private ContentScrollChecker contentScrollChecker;
    private OnHeaderDismissListener onHeaderDismissListener;
    private OnHeaderShowListener onHeaderShowListener;

    public StickyLayout(Context context) {
        super(context);
        // Both constructors register this object, so the header-state callbacks arrive however the
        // view is created, in code or from XML.
        setListener(this);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setListener(this);
    }

    public void setOnGiveUpTouchEventListener(ContentScrollChecker contentScrollChecker) {
        this.contentScrollChecker = contentScrollChecker;
    }

    public void setOnHeaderDismissListener(OnHeaderDismissListener onHeaderDismissListener) {
        this.onHeaderDismissListener = onHeaderDismissListener;
    }

    public void setOnHeaderShowListener(OnHeaderShowListener onHeaderShowListener) {
        this.onHeaderShowListener = onHeaderShowListener;
    }

    /**
     * A public wrapper over the base layout's animateHeaderHeight, which passes the start height,
     * end height and duration through unchanged.
     */
    public void smoothSetHeaderHeight(int from, int to, long durationMillis) {
        animateHeaderHeight(from, to, durationMillis);
    }

    @Override
    public boolean shouldInterceptScroll(MotionEvent ev) {
        // Returns false when no checker is set, so the base layout gets no go-ahead until a
        // checker is supplied.
        return contentScrollChecker != null && contentScrollChecker.isContentAtTop(ev);
    }

    @Override
    public void onHeightChanged(int currentHeight) {
    }

    @Override
    public void onCollapsed() {
        // Each listener is optional, and a missing one simply drops the event.
        if (onHeaderDismissListener != null) {
            onHeaderDismissListener.onHeaderDismiss();
        }
    }

    @Override
    public void onExpanded() {
        if (onHeaderShowListener != null) {
            onHeaderShowListener.onHeaderShow();
        }
    }
}
