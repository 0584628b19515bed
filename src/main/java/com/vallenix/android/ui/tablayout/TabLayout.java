/*
 * Extends the design library TabLayout by moving the tab strip, the first child the superclass
 * creates, into a FrameLayout that becomes the direct child instead. This lets extra views be
 * stacked over the tabs. setTabLayoutListener hands the wrapper and the strip to a listener right
 * away.
 */
package com.vallenix.android.ui.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * design库TabLayout, 标签条外包一层FrameLayout, 可在标签上叠加角标等view
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    private FrameLayout tabView;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This relies on the superclass constructor having added the tab strip as child 0. The
        // strip must be removed from this view before another parent can accept it.
        View tabStrip = getChildAt(0);
        removeView(tabStrip);
        tabView = new FrameLayout(context);
        // MATCH_PARENT makes the strip fill the wrapper, so views added over it share its bounds.
        tabView.addView(tabStrip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // design's addView takes TabItems only; addViewInLayout is not overridden
        addViewInLayout(tabView, -1, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The listener is called at once and not kept, so it needs a non-null argument.
     */
    public void setTabLayoutListener(TabLayoutListener listener) {
        listener.onTabLayout(tabView, (ViewGroup) tabView.getChildAt(0));
    }

    public interface TabLayoutListener {
        /**
         * @param tabView  包着标签条的FrameLayout
         * @param tabStrip 标签条, 第i个子view是第i个标签
         */
        void onTabLayout(ViewGroup tabView, ViewGroup tabStrip);
    }
}
