/*
 * Polls once a second with a CountDownTimer that effectively never finishes, and calls the
 * listener whenever more than timeoutMillis has passed since lastActiveTime. Callers mark activity
 * with reset or setLastActiveTime, start begins polling and stop cancels it.
 */
package unnamed;

import android.os.CountDownTimer;

/**
 * 无操作计时器类
 */
public class IdleTimer {

    private CountDownTimer timer;
    private IdleListener listener;
    private long timeoutMillis;
    /**
     * Epoch milliseconds of the last activity, read on every tick; start and reset set it to the
     * current time.
     */
    private long lastActiveTime;

    public IdleTimer(long timeoutMillis, IdleListener listener) {
        this.timeoutMillis = timeoutMillis;
        this.listener = listener;
    }

    /**
     * 重置计时
     */
    public void reset() {
        setLastActiveTime(System.currentTimeMillis());
    }

    /**
     * 设置上次有效时间
     */
    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    /**
     * 开始计时
     */
    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        // Restarting always counts from now, so a value given earlier to setLastActiveTime is
        // discarded.
        lastActiveTime = System.currentTimeMillis();
        timer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // onIdle fires on every tick while idle, not once: with a 5000 ms timeout and no
                // reset, the ticks at about 6 s, 7 s and so on each call it.
                if (System.currentTimeMillis() - lastActiveTime > timeoutMillis) {
                    if (listener != null) {
                        listener.onIdle();
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface IdleListener {
        void onIdle();
    }
}
