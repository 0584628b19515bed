/*
 * Base class that limits how often run() fires: maybeRun() runs it on the first call and
 * afterwards only when more than getIntervalMillis() has passed since the last completed run. The
 * timestamp is per instance and lives only in memory.
 */
package unnamed;

public abstract class ThrottledUpdater<T> {
    private long lastRunMillis;

    protected abstract long getIntervalMillis();

    protected abstract void run(int i, T t, ComponentContext componentContext);

    public ThrottledUpdater() {
        this.lastRunMillis = 0;
    }

    public void maybeRun(int keypointId, T arg, ComponentContext componentContext) {
        long now = System.currentTimeMillis();
        // The check is strictly greater than. With a 1,800,000 ms interval and a run at
        // t=1,000,000, a call at 2,800,000 is skipped and one at 2,800,001 runs.
        if (this.lastRunMillis == 0 || now - this.lastRunMillis > getIntervalMillis()) {
            run(keypointId, arg, componentContext);
            // The time is stored only after run() returns, so if run() throws, the next call tries
            // again.
            this.lastRunMillis = now;
        }
    }
}
