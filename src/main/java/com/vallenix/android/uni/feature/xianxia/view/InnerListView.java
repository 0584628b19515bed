/*
 * A RecyclerView used as the inline drop-down list of the spinners in this package. It reports
 * every touch it is dispatched as handled, and onTouchEvent returns touchEnabled, which starts out
 * true.
 */
package com.vallenix.android.uni.feature.xianxia.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InnerListView extends RecyclerView {

    private boolean touchEnabled = true;

    public InnerListView(Context context) {
        super(context);
    }

    public InnerListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Normal dispatch still runs, so rows still scroll and take clicks. Returning true
        // afterwards claims the gesture, so its later events keep coming here even when no child
        // consumed the down event.
        super.dispatchTouchEvent(e);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        super.onTouchEvent(e);
        return touchEnabled;
    }
}
