/*
 * A ViewPager that can switch paging off, treats an IllegalArgumentException from touch handling
 * as an unhandled event, uses a software layer on API 11 to 15, and can resize itself to an
 * AspectRatio.
 */
package com.vallenix.android.common.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AspectRatio;
import unnamed.DeviceInfo;

public class FbViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    private AspectRatio ratio;

    public FbViewPager(Context context) {
        super(context);
        init(context, null);
    }

    public FbViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        if (DeviceInfo.getInstance().getSdkInt() >= 11
                && DeviceInfo.getInstance().getSdkInt() < 16) {
            // API 11 到 15 之间使用软件图层
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setRatio(AspectRatio ratio) {
        this.ratio = ratio;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When paging is off, both touch methods return false, so events are neither intercepted
        // nor consumed and pages do not swipe.
        if (pagingEnabled) {
            try {
                // An IllegalArgumentException from the pager is caught and the event is reported
                // as unhandled.
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int maxWidth, int maxHeight) {
        // The first pass measures with the parent's specs. ratio.getMeasureSpecs then receives the
        // view, and its two specs, width then height, drive a second pass.
        super.onMeasure(maxWidth, maxHeight);
        if (ratio != null) {
            int[] specs = ratio.getMeasureSpecs(this);
            super.onMeasure(specs[0], specs[1]);
        }
    }
}
