/*
 * Keeps one process-wide map from cache folder path to SimpleCache, so every player using the same
 * folder shares one cache instance; getCache is synchronized so two concurrent callers cannot each
 * create a cache for one folder.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.util.HashMap;

class CacheRegistry {
    private static CacheRegistry instance = new CacheRegistry();
    private static HashMap<String, Cache> caches = new HashMap<>();

    private CacheRegistry() {
    }

    public static CacheRegistry getInstance() {
        return instance;
    }

    public synchronized Cache getCache(CacheConfig cacheConfig) {
        // Lookup is by absolute path only, so a later config for the same folder gets the existing
        // cache with the first config's limits.
        Cache cache = caches.get(cacheConfig.getCacheDir().getAbsolutePath());
        if (cache == null) {
            cache = new SimpleCache(cacheConfig.getCacheDir(),
                    new LruCacheEvictor(
                            cacheConfig.getCacheDir(),
                            cacheConfig.getMaxSpanCount(),
                            cacheConfig.getMaxCacheBytes())
            );
            caches.put(cacheConfig.getCacheDir().getAbsolutePath(), cache);
        }
        return cache;
    }
}
