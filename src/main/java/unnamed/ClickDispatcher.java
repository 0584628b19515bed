package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * Counts quick repeated taps on one view: each tap within 500 ms of the last on the same view adds
 * one, any other tap starts again at 1. The callback gets every tap with its count.
 */
public class ClickDispatcher {

    private static final long MAX_INTERVAL = 500;

    private final Callback callback;
    private View lastView;
    private long lastTime;
    private int clickCount;

    public interface Callback {
        void onClick(View view, int clickCount);
    }

    public ClickDispatcher(Callback callback) {
        this.callback = callback;
    }

    public void dispatch(View view) {
        long now = SystemClock.uptimeMillis();
        if (view == lastView && now - lastTime <= MAX_INTERVAL) {
            clickCount++;
        } else {
            clickCount = 1;
        }
        lastView = view;
        lastTime = now;
        callback.onClick(view, clickCount);
    }
}
