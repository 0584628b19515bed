package unnamed;

/**
 * Receives the sync id when AppDatabaseHelper dispatches a cache update.
 */
public interface CacheUpdateListener {
    void onCacheUpdate(int syncId);
}
