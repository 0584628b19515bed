/*
 * Tracks time spent on an exercise in two ways. A main-thread Handler adds one to state.seconds
 * every second and reports the count to the bound listener. A wall-clock startTime, shifted on
 * pause and resume, lets getElapsedSeconds return the time since its previous call. TimerState
 * holds the serializable part, seconds and pauseTime, which toJson and fromJson save and restore.
 * A non-zero pauseTime from a restore makes the next start resume in a paused state.
 */
package unnamed;

import android.os.Handler;

import com.vallenix.android.uni.data.question.Exercise;

/**
 * 练习计时器
 */
public class ExerciseTimer {
    static class TimerState {
        private int seconds;
        /**
         * Zero means running or never paused. Otherwise it is the wall-clock time when pausing
         * began, which resumeTicker and getElapsedSeconds use.
         */
        private long pauseTime;
    }

    private final TimerState state = new TimerState();

    private TimerListener listener;

    public abstract static class TimerListener {
        public void bind(ExerciseTimer timer) {
            // The timer keeps a single listener, so binding another one replaces the previous
            // listener.
            timer.listener = this;
        }

        public abstract void onTick(int elapsedSeconds);

        public abstract void onRunningChanged(boolean running);
    }

    class Ticker {
        private Handler handler = new Handler();
        private Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                // addSeconds returns the count before adding, so with seconds at 65 this reports
                // 65 and leaves 66.
                listener.onTick(addSeconds(1));
                handler.postDelayed(tickRunnable, 1000);
            }
        };

        private boolean running;

        private long pendingMillis;

        public int addSeconds(int seconds) {
            synchronized (state) {
                int now = state.seconds;
                state.seconds += seconds;
                return now;
            }
        }

        public void start(int initSeconds) {
            synchronized (state) {
                if (!running) {
                    running = true;
                    // 恢复到之前的状态
                    if (state.pauseTime != 0) {
                        listener.onTick(state.seconds - 1);
                        startTime = System.currentTimeMillis();
                        pauseTicker();
                    } else {
                        // Example: pendingMillis 5500 and initSeconds 60 give 65 seconds, and
                        // startTime is moved back 5.5 s to match.
                        state.seconds = (int) (pendingMillis / 1000) + initSeconds;
                        startTime = System.currentTimeMillis() - pendingMillis;
                        pendingMillis = 0;
                        handler.post(tickRunnable);
                    }
                }
            }
        }

        /**
         * Stops ticking without clearing seconds or startTime, so a later start keeps counting
         * from the current value.
         */
        public void cancel() {
            handler.removeCallbacks(tickRunnable);
            running = false;
        }

        /**
         * Before start the value is kept for start to apply. While running it is added at once, as
         * whole seconds to the count and as milliseconds to startTime.
         */
        public void setPendingMillis(long milliSeconds) {
            synchronized (state) {
                if (!running) {
                    this.pendingMillis = milliSeconds;
                } else {
                    addSeconds((int) (milliSeconds / 1000));
                    startTime -= milliSeconds;
                }
            }
        }

        public void pauseTicker() {
            state.pauseTime = System.currentTimeMillis();
            handler.removeCallbacks(tickRunnable);
            if (listener != null) {
                listener.onRunningChanged(false);
            }
        }

        public void resumeTicker() {
            // Moving startTime forward by the paused span keeps that span out of
            // getElapsedSeconds.
            startTime += System.currentTimeMillis() - state.pauseTime;
            handler.post(tickRunnable);
            state.pauseTime = 0;
            if (listener != null) {
                listener.onRunningChanged(true);
            }
        }
    }

    private Ticker ticker = new Ticker();
    private long startTime;

    public void startWithExercise(Exercise exercise, boolean isCourseProductExercise) {
        // While startTime is still zero, only a course-product exercise can start the ticker; the
        // exercise's total time is the starting count, or 0 for a null exercise.
        if (startTime == 0 && !isCourseProductExercise) {
            return;
        }
        int totalTimeSeconds = 0;
        if (exercise != null) {
            totalTimeSeconds = exercise.getTotalTime();
        }
        ticker.start(totalTimeSeconds);
    }

    public void stop() {
        ticker.cancel();
    }

    public void setElapsed(long milliSeconds) {
        ticker.setPendingMillis(milliSeconds);
    }

    public void pause() {
        ticker.pauseTicker();
    }

    public void resume() {
        ticker.resumeTicker();
    }

    /**
     * Returns the wall-clock time since the previous call, rounded by TimeUtils2, then resets
     * startTime to now. If paused, it counts only up to pauseTime and moves pauseTime to now, so
     * the rest of the pause isn't counted twice.
     */
    public int getElapsedSeconds() {
        int elapsedSeconds;
        if (startTime == 0) {
            elapsedSeconds = 0;
        } else {
            long now = System.currentTimeMillis();
            if (state.pauseTime != 0) {
                elapsedSeconds = TimeUtils2.msToSecondsRounded(state.pauseTime - startTime);
                state.pauseTime = now;
            } else {
                elapsedSeconds = TimeUtils2.msToSecondsRounded(now - startTime);
            }
            startTime = now;
        }
        return elapsedSeconds;
    }

    public int getSeconds() {
        return state.seconds;
    }

    /**
     * Only seconds and pauseTime are serialized; startTime and the running flag are not.
     */
    public String toJson() {
        return GsonUtils.toJsonOrNull(state);
    }

    public void fromJson(String state) {
        TimerState timerState = GsonUtils.fromJson(state, TimerState.class);
        this.state.seconds = timerState.seconds;
        this.state.pauseTime = timerState.pauseTime;
    }
}
