/*
 * Question-metadata refresher that runs at most once per 1,800,000 ms (30 minutes) through the
 * ThrottledUpdater gate.
 */
package unnamed;

public class ThirtyMinuteUpdater extends ThrottledUpdater<int[]> {
    private long lastUpdateMillis = 0;

    @Override
    protected void run(int userId, int[] qids, ComponentContext componentContext) {
        sendUpdate(userId, qids, componentContext);
    }

    /**
     * Passes the ids straight to QuestionCache.ensureQuestionMetas; subclasses can override this
     * to change what is sent.
     */
    protected void sendUpdate(int userId, int[] qids, ComponentContext componentContext) {
        QuestionCache.getInstance().ensureQuestionMetas(userId, qids, componentContext);
    }

    @Override
    protected long getIntervalMillis() {
        return 1800000;
    }
}
