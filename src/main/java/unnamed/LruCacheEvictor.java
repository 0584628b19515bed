/*
 * Evicts ExoPlayer cache spans, least recently touched first, once the cache holds more spans or
 * bytes than its limits. Work happens only when a new cache file starts (onStartFile); evict then
 * counts spans and bytes across all keys and, if either limit is exceeded, removes the oldest
 * spans until both are down to about 70% of their limits.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheEvictor;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;

import java.io.File;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

public class LruCacheEvictor implements CacheEvictor {

    private File cacheDirectory;
    private int maxSpanCount;
    private long maxCacheBytes;

    public LruCacheEvictor(File cacheDirectory, int maxSpanCount, long maxCacheBytes) {
        this.cacheDirectory = cacheDirectory;
        this.maxSpanCount = maxSpanCount;
        this.maxCacheBytes = maxCacheBytes;
    }

    @Override
    public boolean requiresCacheSpanTouches() {
        // True asks the cache to refresh each span's lastTouchTimestamp on access, which the
        // eviction order depends on.
        return true;
    }

    @Override
    public void onCacheInitialized() {
        // Do nothing.
    }

    @Override
    public void onStartFile(Cache cache, String key, long position, long length) {
        evict(cache, key);
    }

    @Override
    public void onSpanAdded(Cache cache, CacheSpan span) {
        // Do nothing.
    }

    @Override
    public void onSpanRemoved(Cache cache, CacheSpan span) {
        // Do nothing.
    }

    @Override
    public void onSpanTouched(Cache cache, CacheSpan oldSpan, CacheSpan newSpan) {
        // Do nothing.
    }

    private void evict(Cache cache, String key) {
        // 获取缓存中的所有键
        Set<String> keys = cache.getKeys();
        // An empty cache has nothing to count or remove.
        if (keys.size() == 0) {
            return;
        }
        // 计算缓存片段数量和缓存大小
        long totalSpans = 0;
        long totalBytes = cache.getCacheSpace();
        for (String k : keys) {
            totalSpans += cache.getCachedSpans(k).size();
        }
        boolean overMaxSpanCount = totalSpans > this.maxSpanCount;
        boolean overMaxBytes = totalBytes > this.maxCacheBytes;
        if (!overMaxSpanCount && !overMaxBytes) {
            return;
        }

        TreeSet<CacheSpan> leastRecentlyUsed = new TreeSet<>(new Comparator<CacheSpan>() {
            @Override
            public int compare(CacheSpan s1, CacheSpan s2) {
                return compareSpans(s1, s2);
            }

            public int compareSpans(CacheSpan lhs, CacheSpan rhs) {
                // Never returns 0, so spans sharing a timestamp are all kept in the TreeSet
                // instead of being merged as duplicates.
                return (lhs.lastTouchTimestamp - rhs.lastTouchTimestamp) >= 0 ? 1 : -1;
            }
        });
        for (String k : keys) {
            leastRecentlyUsed.addAll(cache.getCachedSpans(k));
        }
        // 清理缓存
        int spanEvictionExcess = (int) (totalSpans - (maxSpanCount * 0.7f));
        long byteEvictionExcess = (long) (totalBytes - (maxCacheBytes * 0.7f));
        long evictedBytes = 0;
        if (spanEvictionExcess > 0) {
            int iterationCount = 0;
            for (CacheSpan span; (span = leastRecentlyUsed.pollFirst()) != null; ) {
                iterationCount++;
                evictedBytes += span.length;
                cache.removeSpan(span);
                if (iterationCount >= spanEvictionExcess) {
                    break;
                }
            }
        }
        // Bytes freed by the span pass count toward this target; e.g. a 512 MiB limit with 600 MiB
        // cached needs about 241.6 MiB freed in total.
        if (byteEvictionExcess > 0 && evictedBytes < byteEvictionExcess) {
            for (CacheSpan span; (span = leastRecentlyUsed.pollFirst()) != null; ) {
                evictedBytes += span.length;
                cache.removeSpan(span);
                if (evictedBytes >= byteEvictionExcess) {
                    break;
                }
            }
        }
    }

}
