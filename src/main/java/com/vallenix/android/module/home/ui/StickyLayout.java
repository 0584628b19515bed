/*
 * LinearLayout whose header child (id sticky_header) can be resized between zero and its original
 * height above the content child (id sticky_content). onInterceptTouchEvent takes over vertical
 * drags below the header when they would collapse an expanded header or expand a collapsed one, or
 * when the listener asks for it. onTouchEvent then changes the header height by each move's delta.
 * On release it animates the header to full or zero height, choosing by fling direction or by the
 * halfway point. setHeaderHeight is the one place that clamps the height, applies it and reports
 * changes to OnHeaderStateListener.
 */
package com.vallenix.android.module.home.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.NoSuchElementException;

import unnamed.UiUtils;

/**
 * 顶部可增高可降低的浮动布局
 */
public class StickyLayout extends LinearLayout {

    private static final int DEFAULT_PADDING = UiUtils.dpToPx(20);
    /** 当前状态, 初始为展开 */
    private int status = 1;
    /** 上一次移动事件的横坐标 */
    private int lastX = 0;
    /** 上一次移动事件的纵坐标 */
    private int lastY = 0;

    /** 触发布局拦截事件的横坐标 */
    private int interceptDownX = 0;
    /** 触发布局拦截事件的纵坐标 */
    private int interceptDownY = 0;
    /** 触发布局滚动事件的横坐标 */
    private int touchDownX = 0;
    /** 触发布局滚动事件的纵坐标 */
    private int touchDownY = 0;
    /** 顶部view */
    private View headerView;
    /** 内容view */
    private View contentView;

    /** 顶部布局原始高度 */
    private int originalHeaderHeight;

    /** 顶部布局当前高度 */
    private int currentHeaderHeight;

    /** 滑动的最小距离，超过该距离才开始滑动 */
    private int touchSlop;

    /**
     * Optional; every call site checks it for null before use.
     */
    private OnHeaderStateListener listener;

    /** 触摸状态：1表示手指按下中、0表示已抬起 */
    private int touchState;

    /**
     * When false, onInterceptTouchEvent never intercepts and onTouchEvent ignores the event.
     */
    private boolean touchEnabled = true;

    /**
     * Becomes true only once the header has a measured height above 0. Until then, every
     * setHeaderHeight call repeats the lookup so the real height is picked up after layout.
     */
    private boolean headerMeasured = false;

    /**
     * When true, moves whose y lies within the current header height are never intercepted and
     * stay with the header's children.
     */
    private boolean interceptOnHeader = true;

    /**
     * 0 means no fling, 1 an upward fling and 2 a downward fling. It is reset on each ACTION_DOWN
     * and read on ACTION_UP.
     */
    private int flingDirection = 0;

    /**
     * Used only to classify flings. onTouchEvent feeds it every event, and every callback returns
     * false.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public void onLongPress(MotionEvent motionEvent) {
        }

        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
            // Positive velocityY means the finger moved down the screen, which leads to expanding
            // the header.
            if (velocityY > 0) {
                flingDirection = 2;
            } else {
                flingDirection = 1;
            }
            return false;
        }
    });

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public StickyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StickyLayout(Context context) {
        this(context, null);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The lookup waits for window focus so the header has been measured. It runs again on a
        // later focus gain if either view was not found.
        if (hasFocus && (headerView == null || contentView == null)) {// 避免重复执行
            findHeaderAndContent();
        }
    }

    private void findHeaderAndContent() {
        // getIdentifier returns 0 when no id with that name exists in the app package; the check
        // below turns that into a NoSuchElementException.
        int headerResId = getResources().getIdentifier("sticky_header", "id", getContext().getPackageName());// 顶部布局
        int contentResId = getResources().getIdentifier("sticky_content", "id", getContext().getPackageName());// 内容布局
        if (headerResId == 0 || contentResId == 0) {
            throw new NoSuchElementException("Did your view with id \"sticky_header\" or \"sticky_content\" exists?");
        }
        headerView = findViewById(headerResId);
        contentView = findViewById(contentResId);
        // Each run also resets the current height to the full measured height. If the header has
        // not been laid out, this is 0 and headerMeasured stays false.
        originalHeaderHeight = headerView.getMeasuredHeight();
        currentHeaderHeight = originalHeaderHeight;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (currentHeaderHeight > 0) {
            headerMeasured = true;
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = false;
        if (touchEnabled) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int dealtX, dealtY;
            switch (event.getAction()) {
                // lastX and lastY are seeded here as well. When a child consumes the down,
                // onTouchEvent sees only the moves after interception, so its first handled move
                // applies the whole distance since the down, slop included.
                case MotionEvent.ACTION_DOWN:
                    intercepted = false;
                    interceptDownX = x;
                    interceptDownY = y;
                    flingDirection = 0;
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    dealtX = x - interceptDownX;
                    dealtY = y - interceptDownY;
                    if (interceptOnHeader) {
                        // 触摸点落在header区域内时不拦截
                        if (y <= getHeaderHeight()) {
                            break;
                        }
                    }
                    // 纵向拖动距离大于横向拖动距离时才可能拦截
                    if (Math.abs(dealtY) > Math.abs(dealtX)) {
                        // For example, with a slop of 8px, an expanded header intercepts at dealtY
                        // -10 but not at -5.
                        if (status == 1 && dealtY <= -touchSlop) {
                            // 向上滑动，隐藏头部
                            intercepted = true;
                        } else if (status == 2 && dealtY > touchSlop) {
                            // 当头部已经隐藏，继续向下滑动，直到头部显示完整
                            intercepted = true;
                        } else if (listener != null && listener.shouldInterceptScroll(event) && dealtY >= touchSlop) {
                            intercepted = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    intercepted = false;
                    interceptDownX = 0;
                    interceptDownY = 0;
                    break;
            }
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int dealtX, dealtY;
            // The detector runs before the switch because it calls onFling while processing
            // ACTION_UP. This sets flingDirection before the UP case below reads it.
            gestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = x;
                    touchDownY = y;
                    flingDirection = 0;
                    // While touchState is 1, setHeaderHeight skips status changes and the collapse
                    // and expand callbacks.
                    touchState = 1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The delta is taken from the previous event, not from the down.
                    // currentHeaderHeight accumulates it and setHeaderHeight clamps the result.
                    dealtX = x - lastX;
                    dealtY = y - lastY;
                    currentHeaderHeight += dealtY;
                    setHeaderHeight(currentHeaderHeight);
                    break;
                case MotionEvent.ACTION_UP:
                    touchState = 0;
                    // Target example with an original height of 200: a downward fling gives 200
                    // and an upward fling gives 0. With no fling, a current height of 120 is at
                    // least 100 and gives 200, while 80 falls to 0.
                    int destHeight = 0;
                    if (flingDirection == 2) {
                        destHeight = originalHeaderHeight;
                    } else if (flingDirection == 1) {
                        destHeight = 0;
                    } else if (currentHeaderHeight >= originalHeaderHeight * 0.5f) {
                        destHeight = originalHeaderHeight;
                    }
                    animateHeaderHeight(currentHeaderHeight, destHeight, 500);
                    break;
            }
            // Updated for every action, so the next move's delta starts from this event.
            lastX = x;
            lastY = y;
        }
        // Always returns true, so the layout keeps receiving the rest of the gesture, even when
        // touch is disabled.
        return true;
    }

    /**
     * 平滑地改变顶部布局高度
     */
    public void animateHeaderHeight(final int from, final int to, long durationMillis) {
        animateHeaderHeight(from, to, durationMillis, false);
    }

    /**
     * 平滑地改变顶部布局高度，可选在结束后更新原始高度
     */
    public void animateHeaderHeight(final int from, final int to, long durationMillis, final boolean setOriginalHeight) {
        // For example, 500 ms gives (int)(0.5 * 30) + 1 = 16 frames. From 120 to 200 that is a
        // step of 5 px per frame. Frames are 10 ms apart, so the 16 frames finish in about 160 ms.
        final int frameCount = (int) (durationMillis / 1000f * 30) + 1;
        final float partation = (to - from) / (float) frameCount;
        // The worker thread only counts and sleeps. Each height is posted to the UI thread, where
        // the view is changed.
        new Thread("Thread#smoothSetHeaderHeight") {
            @Override
            public void run() {
                for (int i = 0; i < frameCount; i++) {
                    final int height;
                    // The last frame is set to exactly `to`, which absorbs rounding from the
                    // truncated steps. Only that frame may update the original height.
                    final boolean last = i == frameCount - 1;
                    if (i == frameCount - 1) {
                        height = to;
                    } else {
                        height = (int) (from + partation * i);
                    }
                    post(new Runnable() {
                        public void run() {
                            setHeaderHeight(height, setOriginalHeight && last);
                        }
                    });
                    try {
                        sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            ;
        }.start();
    }

    /**
     * Changes both the clamp limit in setHeaderHeight and the full-height target used on release;
     * it does not resize the header.
     */
    public void setOriginalHeaderHeight(int originalHeaderHeight) {
        this.originalHeaderHeight = originalHeaderHeight;
    }

    /**
     * 获取顶部布局的原始高度
     * 
     * @return 顶部布局的原始高度
     */
    public int getmOriginalHeaderHeight() {
        return originalHeaderHeight;
    }

    /**
     * 获取当前的状态：1表示完全展开、2表示完全隐藏
     * 
     * @return 当前的状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 全量更新HeaderHeight
     */
    public void setHeaderHeight(int height,boolean setOriginHeight){
        // The original height is updated first, so the new height is clamped against the new
        // limit.
        if(setOriginHeight){
            setOriginalHeaderHeight(height);
        }
        setHeaderHeight(height);
    }

    /**
     * 部分更新HeaderHeight, 不更新originalHeaderHeight
     */
    public void setHeaderHeight(int height) {
        // Looks up the views lazily for callers that resize the header before window focus has
        // arrived.
        if (!headerMeasured) {
            findHeaderAndContent();
        }
        // Clamps to the range [0, originalHeaderHeight]; for example, -15 becomes 0, and 250
        // becomes 200 when the original is 200.
        if (height < 0) {
            height = 0;
        } else if (height > originalHeaderHeight) {
            height = originalHeaderHeight;
        }
        if (headerView != null && headerView.getLayoutParams() != null ) {
            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            params.height = height;
            headerView.requestLayout();
            currentHeaderHeight = height;
            if (listener != null) {
                listener.onHeightChanged(height);
            }
        } else {
            // Without layout params, the height is neither applied nor stored, and onHeightChanged
            // is not called.
            UiUtils.showToast("null LayoutParams when setHeaderHeight");
        }

        // Once no finger is down, each call that lands on 0 or the original height sets the status
        // and calls the listener again, even if the status was already the same.
        if (touchState == 0) {
            if (currentHeaderHeight == 0) {
                status = 2;
                if (listener != null) {
                    listener.onCollapsed();
                }
            } else if (currentHeaderHeight == originalHeaderHeight) {
                status = 1;
                if (listener != null) {
                    listener.onExpanded();
                }
            }
        }
    }

    /**
     * 获取顶部布局当前高度
     * 
     * @return 顶部布局当前高度
     */
    public int getHeaderHeight() {
        return currentHeaderHeight;
    }

    public OnHeaderStateListener getListener() {
        return listener;
    }

    public void setListener(OnHeaderStateListener listener) {
        this.listener = listener;
    }

    public interface OnHeaderStateListener {
        /**
         * Whether the layout should intercept the gesture.
         * @param ev touch event
         * @return whether the layout should intercept the gesture.
         */
        boolean shouldInterceptScroll(MotionEvent ev);

        /**
         * Called after each successful resize with the clamped height, including during drags.
         */
        void onHeightChanged(int currentHeight);

        /**
         * Called when the height reaches 0 while no finger is down.
         */
        void onCollapsed();

        /**
         * Called when the height equals the original height while no finger is down.
         */
        void onExpanded();
    }
}
