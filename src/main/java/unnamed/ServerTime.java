/*
 * Keeps the server time delta in memory, backed by AppPreferences. ExpiringCache is a map of
 * values with expiry times, guarded by a read-write lock. Given a persistence key, it saves the
 * map as JSON into the mem-cache preferences and loads it back. Subclasses must override getType
 * so Gson can handle the generic map. CacheEntry holds a value with its expiry, and CacheResult
 * tells a hit from a miss.
 */
package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ServerTime extends RuntimeBase {

    private Long cachedTime;

    public long getTimeDelta() {
        // A stored 0 is not cached, so preferences are read on every call until a nonzero delta
        // appears; setTimeDelta caches any value, 0 included.
        if (cachedTime == null) {
            long time = getPrefs().getTimeDelta();
            if (time != 0) {
                cachedTime = time;
            }
            return time;
        } else {
            return cachedTime;
        }
    }

    public void setTimeDelta(long timeDelta) {
        this.cachedTime = timeDelta;
        getPrefs().setTimeDelta(timeDelta);
    }


    /**
     * In-memory cache with expiring entries, which can be saved to and loaded from preferences.
     */
    public static class ExpiringCache<K, V> {
        /**
         * One lock backs both views; read locks cannot be upgraded, so code holding the read lock
         * must not take the write lock.
         */
        private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        private final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        private final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
        private final Map<K, CacheEntry<V>> map = new HashMap<K, CacheEntry<V>>();

        /**
         * If we need memory cache to survive the app restart, a key should be provided.
         */
        private String persistenceKey;

        public ExpiringCache() {

        }

        public ExpiringCache(String persistenceKey) {
            this.persistenceKey = persistenceKey;
        }

        /**
         * When a key is set, the now-empty map is saved as well, so the stored copy is wiped too.
         */
        public void clear() {
            writeLock.lock();

            try {
                map.clear();
                if (!StringUtils2.isEmpty(persistenceKey)) {
                    persist();
                }
            } finally {
                writeLock.unlock();
            }

        }

        /**
         * Throws on an empty key. evictExpired runs before the read lock is taken because it takes
         * the write lock itself. Other errors are logged, not thrown, and commit writes the JSON
         * synchronously.
         */
        public void persist() {
            if (StringUtils2.isEmpty(persistenceKey)) {
                throw new RuntimeException("illegal persistenceKey");
            }

            try {
                evictExpired();
                readLock.lock();
                try {
                    String json = GsonUtils.getDoubleAdapterGson().toJson(map, getType());
                    AppPreferences prefs = RuntimeProvider.getInstance().getPrefs();
                    prefs.getMemCachePrefs().edit().putString(persistenceKey, json).commit();
                } finally {
                    readLock.unlock();
                }
            } catch (Throwable t) {
                AppLogger.error(this, t);
            }
        }

        /**
         * Throws on an empty key. Missing stored JSON clears the map. Otherwise the JSON is
         * decoded outside the lock and then replaces the whole map. Errors are logged and leave
         * the map as it was.
         */
        public void restore() {
            if (StringUtils2.isEmpty(persistenceKey)) {
                throw new RuntimeException("illegal persistenceKey");
            }

            try {
                AppPreferences prefs = RuntimeProvider.getInstance().getPrefs();
                String json = prefs.getMemCachePrefs().getString(persistenceKey, "");
                if (StringUtils2.isEmpty(json)) {
                    writeLock.lock();
                    try {
                        map.clear();
                    } finally {
                        writeLock.unlock();
                    }

                    return;
                }
                Gson gson = GsonUtils.getGson();
                Map<K, CacheEntry<V>> value = gson.fromJson(json, getType());

                writeLock.lock();

                try {
                    map.clear();
                    map.putAll(value);
                } finally {
                    writeLock.unlock();
                }
            } catch (Throwable t) {
                AppLogger.error(this, t);
            }


        }

        /**
         * We use type erasure, in that case we must explicitly provide Type reference for generic type.
         */
        protected Type getType() {
            return null;
        }

        /**
         * -1 marks an entry that never expires; others are removed once expireAt is strictly
         * before now.
         */
        public void evictExpired() {
            if (map.size() == 0) {
                return;
            }
            writeLock.lock();
            long current = System.currentTimeMillis();
            try {
                Iterator<Map.Entry<K, CacheEntry<V>>> it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<K, CacheEntry<V>> entry = it.next();
                    long expireAt = entry.getValue().expireAt;
                    if (expireAt != -1 && expireAt < current) {
                        it.remove();
                    }
                }
            } finally {
                writeLock.unlock();
            }
        }

        /**
         * expireTime is relative in ms, and -1 means never expire. At now 1000 an expireTime of
         * 500 stores expireAt 1500. It always returns true, and an existing key is overwritten.
         */
        public final boolean put(K key, V value, long expireTime) {
            long expire = -1;
            if (expireTime != -1) {
                expire = System.currentTimeMillis() + expireTime;
            }
            CacheEntry<V> entry = new CacheEntry(value, expire);

            writeLock.lock();
            try {
                map.put(key, entry);
            } finally {
                writeLock.unlock();
            }

            return true;
        }

        /**
         * Takes the write lock because a lookup may remove an expired entry. Here expireAt equal
         * to now already counts as expired: with expireAt 1500 at time 1500 this misses and
         * removes the entry, while evictExpired would keep it.
         */
        public final CacheResult<V> get(K key) {
            long current = System.currentTimeMillis();
            writeLock.lock();
            try {
                CacheEntry<V> cache = map.get(key);
                if (cache != null) {
                    if (cache.expireAt != -1L && cache.expireAt <= current) {
                        map.remove(key);
                    } else {
                        return new CacheResult(true, cache.value);
                    }
                }
            } finally {
                writeLock.unlock();
            }
            return new CacheResult(false, null);
        }

        public final void delete(K key) {
            writeLock.lock();
            try {
                map.remove(key);
            } finally {
                writeLock.unlock();
            }
        }
    }

    public static class CacheEntry<T> {
        public final T value;
        public final long expireAt;

        /**
         * expireAt 0 lies in the past, so an entry made this way is treated as expired by get and
         * evictExpired.
         */
        public CacheEntry() {
            this.value = null;
            this.expireAt = 0;
        }

        public CacheEntry(T value, long expireAt) {
            super();
            this.value = value;
            this.expireAt = expireAt;
        }
    }

    /**
     * valid separates a hit whose value is null from a miss, since both carry a null value.
     */
    public static class CacheResult<V> {
        public final boolean valid;
        public final V value;

        public CacheResult(boolean valid, V value) {
            super();
            this.valid = valid;
            this.value = value;
        }
    }

    public void onReset() {

    }
}
