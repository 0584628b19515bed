/*
 * A ScrollView that lets an attached TouchInterceptor veto touch interception. While the
 * interceptor claims an event, the scroll view leaves the gesture to its children. Otherwise it
 * behaves like a normal ScrollView.
 */
package com.vallenix.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TouchScrollView extends ScrollView {

    private TouchInterceptor interceptor;

    public TouchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A true result from onIntercept returns false, so the children keep the touch stream. The
        // interceptor must be attached before touch events arrive, because it is called without a
        // null check.
        return interceptor.onIntercept(ev) ? false : super.onInterceptTouchEvent(ev);
    }

    public abstract static class TouchInterceptor {
        public abstract boolean onIntercept(MotionEvent event);

        /**
         * Attaching replaces any interceptor the scroll view had, since the view holds only one.
         */
        public void attachTo(TouchScrollView scrollView) {
            scrollView.interceptor = this;
        }
    }
}
