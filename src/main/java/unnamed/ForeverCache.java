/*
 * Keeps response strings on disk under a key derived from URL and parameters, apart from the HTTP
 * cache, in one lazily created process-wide instance. putCache writes an entry, hasCache checks
 * that it exists and getCache reads it back as UTF-8 text. All three share one DiskLruCache, print
 * any I/O error and then carry on.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import okhttp3.internal.Util;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 永久缓存
 */
public class ForeverCache {

    private static ForeverCache instance;
    private DiskLruCache diskCache;

    public static ForeverCache getInstance() {
        if (instance == null) {
            synchronized (ForeverCache.class) {
                if (instance == null) {
                    instance = new ForeverCache();
                }
            }
        }
        return instance;
    }

    private ForeverCache() {
        // The directory comes from NetworkManager's delegate, so the delegate must be set before
        // the first getInstance call.
        String cacheDir = NetworkManager.getInstance().getDelegate().getCacheDirPath();
        String foreverDir = cacheDir + "/forever_cache";
        File cacheDir2 = new File(foreverDir);
        // Uses app version 1 and one value per entry. Least recently used entries are evicted
        // above 1024*1024*16 = 16,777,216 bytes.
        diskCache = DiskLruCache.create(FileSystem.SYSTEM, cacheDir2, 1, 1, 1024 * 1024 * 16);
    }

    public boolean hasCache(String url, String paramsStr) {
        try {
            DiskLruCache.Snapshot snapshot = diskCache.get(buildKey(url, paramsStr));
            if (snapshot != null) {
                snapshot.close();
                return true;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public String getCache(String url, String paramsStr) {
        // Stays null when the entry is missing or reading fails, so callers get null in both
        // cases.
        String content = null;
        try {
            DiskLruCache.Snapshot snapshot = diskCache.get(buildKey(url, paramsStr));
            if (snapshot != null && snapshot.getSource(0) != null) {
                Source source = snapshot.getSource(0);
                content = Okio.buffer(source).readString(Util.UTF_8);
                Util.closeQuietly(source);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return content;
    }

    public void putCache(String url, String paramsStr, String content) {
        try {
            // edit returns null while another editor holds the same key, and then nothing is
            // written. The sink is closed before commit so all buffered text reaches the file.
            DiskLruCache.Editor editor = diskCache.edit(buildKey(url, paramsStr));
            if (editor != null) {
                BufferedSink sink = Okio.buffer(editor.newSink(0));
                sink.writeString(content, Util.UTF_8);
                sink.close();

                editor.commit();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private static String buildKey(String url, String paramsStr) {
        // Parameters come before the URL in the hashed text; a null paramsStr concatenates as the
        // text null.
        return HashUtils.hash(paramsStr + url);
    }
}
