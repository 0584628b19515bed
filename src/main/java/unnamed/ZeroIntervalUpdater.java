/*
 * Notes refresher with a zero interval, so under ThrottledUpdater's strict check it runs on every
 * call except a second call in the same millisecond.
 */
package unnamed;

public class ZeroIntervalUpdater extends ThrottledUpdater<int[]> {
    @Override
    protected void run(int userId, int[] qids, ComponentContext componentContext) {
        sendCachedUpdate(userId, qids, componentContext);
    }

    /**
     * Passes the ids to QuestionCache.ensureNotes; subclasses can override this to change the
     * call.
     */
    protected void sendCachedUpdate(int userId, int[] qids, ComponentContext componentContext) {
        QuestionCache.getInstance().ensureNotes(userId, qids, componentContext);
    }

    @Override
    protected long getIntervalMillis() {
        return 0;
    }
}
