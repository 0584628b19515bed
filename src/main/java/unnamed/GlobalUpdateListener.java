/*
 * Callback interface for a sync-wide update identified by syncId.
 */
package unnamed;

public interface GlobalUpdateListener {
    void onGlobalUpdate(int syncId);
}
