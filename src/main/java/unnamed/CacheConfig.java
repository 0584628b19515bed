/*
 * Describes the media disk cache: its folder plus a span-count limit and a byte limit. Builder
 * picks a mediaCache folder under app storage, and build() produces the config that CacheRegistry
 * reads when it creates a cache.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class CacheConfig {

    private File cacheDir;
    private int maxSpanCount;
    private long maxCacheBytes;

    private CacheConfig(Builder builder) {
        this.cacheDir = builder.cacheDir;
        // Both limits come from the Builder's static defaults of 1024 spans and 512 MiB, not from
        // the builder instance.
        this.maxSpanCount = Builder.defaultMaxSpanCount;
        this.maxCacheBytes = Builder.defaultMaxCacheBytes;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public int getMaxSpanCount() {
        return maxSpanCount;
    }

    public long getMaxCacheBytes() {
        return maxCacheBytes;
    }

    private static File getDefaultCacheDir(Context context) {
        // App-specific external storage is preferred; when it returns null, as when that storage
        // is unavailable, internal files are used instead.
        File cacheDir = context.getExternalFilesDir(null);
        if (cacheDir == null) {
            cacheDir = context.getFilesDir();
        }
        return cacheDir;
    }

    public static class Builder {
        private File cacheDir;

        private static int defaultMaxSpanCount = 1024; // 默认最大缓存片段数量
        private static long defaultMaxCacheBytes = 512 * 1024 * 1024; // 默认最大缓存字节数

        public Builder(Context context) {
            this.cacheDir = new File(getDefaultCacheDir(context), "mediaCache");
        }

        public CacheConfig build() {
            return new CacheConfig(this);
        }
    }
}
