/*
 * Wipes locally held app state in one pass: the DataCenter cache and its store, LocalCache, a
 * fixed list of named storage entries through StorageCleaner, and finally the UserManager2 data.
 */
package unnamed;

public class CacheCleaner {
    public static void clearAllCaches() {
        DataCenter.getInstance().clearCache();
        DataCenter.getInstance().getStore().clear();
        DataCenter.getInstance().getStore().reset();
        LocalCache.getInstance().clear();
        // Each name is deleted by its own call, so a newly persisted store is only wiped once its
        // name is added here.
        StorageCleaner.delete("kvdb");
        StorageCleaner.delete("api_cache");
        StorageCleaner.delete("place");
        StorageCleaner.delete("question");
        StorageCleaner.delete("mkds_question");
        StorageCleaner.delete("solution_keypoints");
        StorageCleaner.delete("solution_pure");
        StorageCleaner.delete("episode");
        StorageCleaner.delete("episode_download");
        StorageCleaner.delete("play_progress");
        StorageCleaner.delete("user_name");
        StorageCleaner.delete("course");
        UserManager2.getInstance().clear();
    }
}
