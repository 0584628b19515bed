/*
 * ScrollView that reports when scrolling has come to rest after the finger lifts. On ACTION_UP it
 * posts a delayed message, and the handler compares getScrollY with the last recorded value every
 * 10 ms. It calls the listener once two readings match. Touch handling applies only while this
 * instance is the one CurrentViewHolder holds, and it then also disables the UBB selection popup.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.vallenix.android.common.ubb.UbbSelectorPair;

import java.util.Random;

import unnamed.CurrentViewHolder;

public class UniQuestionScrollView extends ScrollView {
    private final long scrollCheckDelay = 10;
    private ScrollChangedListener scrollListener;
    private Context context;
    private Handler scrollHandler;
    private int lastScrollY = 0;
    private Random random;

    public UniQuestionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Polling loop: scrollY 500 against lastScrollY 0 reschedules and stores 500, and the next
        // tick reads 500 again and reports the stop. lastScrollY carries over between gestures, so
        // a lift with no movement reports on the first tick.
        scrollHandler = new Handler() {
            public void handleMessage(Message msg) {
                int scrollY = getScrollY();
                if (scrollY == lastScrollY) {
                    if (scrollListener != null) {
                        scrollListener.onScrollStopped();
                    }
                } else {
                    scrollHandler.sendMessageDelayed(obtainScrollMessage(), scrollCheckDelay);
                    lastScrollY = scrollY;
                }
            }
        };
        random = new Random();
    }

    public void setScrollChangedListener(ScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 仅针对当前 ScrollView 事件响应
        if (this == CurrentViewHolder.getInstance().getQuestionScrollView()) {
            UbbSelectorPair.getInstance(context).setPopupDisabled(true);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    scrollHandler.sendMessageDelayed(obtainScrollMessage(), scrollCheckDelay);
                    break;

                default:
                    break;
            }
        }
        // Always defers to ScrollView, so normal scrolling is unaffected.
        return super.onTouchEvent(ev);
    }

    private Message obtainScrollMessage() {
        return scrollHandler.obtainMessage(random.nextInt());
    }

    public interface ScrollChangedListener {
        public abstract void onScrollStopped();
    }

}
