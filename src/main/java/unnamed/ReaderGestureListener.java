/*
 * Turns touch gestures on a view into player controls. A drag commits to one axis once it passes a
 * tenth of the view's shorter side: horizontal drags set speed, and vertical drags set volume on
 * the left half or brightness on the right. onDown resets the axis and records the side, and
 * consumeScrollEnd must be called when the touch ends to release the listener. setView must come
 * before any events, because the view's size is read on each one.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ReaderGestureListener extends GestureDetector.SimpleOnGestureListener {
    PlayerControl listener;
    View view;
    // 0 = not decided yet, 1 = horizontal, 2 = vertical
    int scrollAxis = 0;
    // 1 = left half of the view, 2 = right half
    int tapSide;
    /**
     * Set by any scroll and cleared by consumeScrollEnd.
     */
    boolean scrolling = false;

    public void setListener(PlayerControl listener) {
        this.listener = listener;
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        scrollAxis = 0;
        int viewWidth = view.getWidth();
        // e.g. in a view 1080 pixels wide, x 500 is the left half (1) and x 600 the right half
        // (2).
        if (event.getX() < viewWidth / 2) {
            tapSide = 1;
        } else {
            tapSide = 2;
        }
        return super.onDown(event);
    }

    /**
     * Returns true only when a scroll happened since the last call, after telling the listener to
     * release.
     */
    public boolean consumeScrollEnd(MotionEvent ev) {
        boolean consumed = false;
        if (scrolling) {
            scrolling = false;
            if (listener != null) {
                listener.release();
            }
            consumed = true;
        }
        return consumed;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // The listener's playing state is returned as the consumed flag, and false when no
        // listener is set.
        return listener != null ? listener.isPlaying() : false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return listener != null ? listener.isMuted() : true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Marked before the threshold check, so even a drag too short to pick an axis makes
        // consumeScrollEnd release the listener.
        scrolling = true;
        float horizontalDiff = e2.getX() - e1.getX();
        // Reversed so that an upward drag is positive.
        float verticalDiff = e1.getY() - e2.getY();
        float d = Math.max(Math.abs(horizontalDiff), Math.abs(verticalDiff));

        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int minSize = Math.min(viewWidth, viewHeight);

        if (scrollAxis == 0) {
            // Integer division sets the threshold; a 1080x1920 view needs a 108-pixel move before
            // an axis is chosen, and shorter moves return false without effect.
            if (d < minSize / 10) {
                return false;
            } else if (Math.abs(horizontalDiff) > Math.abs(verticalDiff)) {
                scrollAxis = 1;
            } else {
                scrollAxis = 2;
            }
        }

        if (1 == scrollAxis) {
            // The total drag since the gesture started is measured against 80% of the width and
            // clamped to -1..1; on a view 1080 wide, 432 pixels to the right over 864 gives 0.5.
            float speed = (float) (horizontalDiff / (viewWidth * 0.8));
            if (speed > 1f) {
                speed = 1f;
            }
            if (speed < -1f) {
                speed = -1f;
            }
            if (listener != null) {
                listener.setSpeed(speed);
            }
        } else {
            // The same scaling against the height; the value is an absolute amount for the whole
            // drag, not a step.
            float delta = (float) (verticalDiff / (viewHeight * 0.8));
            if (delta > 1f) {
                delta = 1f;
            }
            if (delta < -1f) {
                delta = -1f;
            }
            if (1 == tapSide) {
                if (listener != null) {
                    listener.setVolume(delta);
                }
            } else {
                if (listener != null) {
                    listener.setBrightness(delta);
                }
            }
        }
        return true;
    }
}
