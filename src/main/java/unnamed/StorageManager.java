/*
 * Lazily creates one ImageCache subclass instance behind a private constructor, and getInternalDir
 * returns it after a second check made under the class lock.
 */
package unnamed;

public class StorageManager extends ImageCache {

    private static StorageManager instance;

    private StorageManager() {

    }

    public static StorageManager getInternalDir() {
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    instance = new StorageManager();
                }
            }
        }
        return instance;
    }
}
