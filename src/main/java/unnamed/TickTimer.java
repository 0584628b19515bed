package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/*
 * 计数器
 */
public abstract class TickTimer {
    
    /**
     * 总时长
     */
    private final long millisInFuture;
    
    /**
     * 回调间隔
     */
    private final long countDownInterval;
    
    /**
     * 终止计时器的时间点
     */
    private long finishTime;

    private boolean cancelled = false;

    /**
     * Created with no Looper argument, so the timer must be constructed on a thread that has one;
     * callbacks run there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            synchronized (TickTimer.this) {
                if (cancelled) {
                    return;
                }

                // Measured against elapsedRealtime, so wall-clock changes do not shift the end.
                final long millisLeft = finishTime
                        - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                }
                else if (millisLeft < countDownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                }
                else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval
                            - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete,
                    // skip to next interval
                    while (delay < 0)
                        delay += countDownInterval;

                    // Example: interval 1000 and onTick took 2300 ms; delay -1300 becomes 700, so
                    // missed ticks are dropped.
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };

    public TickTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public synchronized final void cancel() {
        cancelled = true;
        // The flag also stops a message already dequeued, which removeMessages can no longer
        // remove.
        handler.removeMessages(1);
    }

    /**
     * Start the countdown.
     */
    public synchronized final TickTimer start() {
        cancelled = false;
        // A non-positive duration finishes synchronously inside start.
        if (millisInFuture <= 0) {
            onFinish();
        }
        else {
            finishTime = SystemClock.elapsedRealtime() + millisInFuture;
            handler.sendMessage(handler.obtainMessage(1));
        }
        return this;
    }

    /**
     * Callback fired on regular interval.
     * 
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();
}
