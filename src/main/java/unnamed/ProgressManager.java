/*
 * Passes browse progress reads and writes straight through to the BrowseProgressTable of the
 * current user's session store, which is looked up again on every call.
 */
package unnamed;

public class ProgressManager extends UserDataComponent {
    private static ProgressManager instance;

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        if(instance == null) {
            synchronized(ProgressManager.class) {
                if(instance == null) {
                    instance = new ProgressManager();
                }
            }
        }

        return instance;
    }

    public int getProgress(int exerciseId, String routeIds, int total) {
        return this.getSessionStore().getBrowseProgressTable().getProgress(exerciseId, routeIds, total);
    }

    public void setProgress(int progress, String status, int type, int cur) {
        this.getSessionStore().getBrowseProgressTable().setProgress(progress, status, type, cur);
    }
}
