package unnamed;

/**
 * The app's PersistStore as static calls: values survive a restart once the store is set up.
 */
public class CacheStore {

    public static Object get(String key) {
        PersistStore store = PersistStore.getInstance();
        return store == null ? null : store.get(key);
    }

    public static void put(String key, Object value) {
        PersistStore store = PersistStore.getInstance();
        if (store != null) {
            store.put(key, value);
        }
    }
}
