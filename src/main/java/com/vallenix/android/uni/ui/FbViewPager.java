/*
 * A ViewPager that returns false from both touch interception and touch handling when it has no
 * adapter, an empty adapter, or is on item 0 with no child views, so touches pass on to other
 * views.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 重写ViewPager
 * 没有可显示的页面时不拦截也不处理触摸事件
 *
 */
public class FbViewPager extends ViewPager {

    public FbViewPager(Context context) {
        super(context);
    }

    public FbViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            return false;
        }
        // Item 0 with no child views means no page view exists yet, even though the adapter
        // reports pages.
        if (getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            return false;
        }
        if (getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
