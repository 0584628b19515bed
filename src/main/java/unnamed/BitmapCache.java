/*
 * Caches bitmaps in two levels: a byte-sized in-memory LRU and an image directory on disk, with
 * subclasses supplying decodeBitmap for keys found in neither. Lookups go to memory first, then to
 * disk, and a disk hit is copied back into memory. Methods that decode or write take a per-key
 * lock built on the pendingKeys set, so two threads never decode or save the same key at once,
 * while different keys proceed in parallel. getBitmapAsync runs the same lookup on a two-thread
 * pool and delivers the result to the callback on the activity thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.vallenix.android.common.util.ImageUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract public class BitmapCache {

    public interface BitmapCallback {
        public void onSuccess(Bitmap bitmap);

        public void onFailure();
    }

    private WeakLruCache<String, Bitmap> memoryCache;

    private ImageCache diskCache;

    /**
     * 4 * 1024 * 1024 = 4,194,304, measured in sizeOf units, which are bytes.
     */
    private final int maxMemory = 4 * 1024 * 1024;

    /**
     * Two worker threads serve getBitmapAsync.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    protected BitmapCache() {
        diskCache = RuntimeProvider.getInstance().getUserStore();

        memoryCache = new WeakLruCache<String, Bitmap>(maxMemory) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Size is the pixel buffer in bytes: a 100x100 ARGB_8888 bitmap has 400 row bytes
                // times 100 rows, which is 40,000 bytes. A null value counts as zero.
                return value == null ? 0 : value.getRowBytes()
                        * value.getHeight();
            }

            @Override
            protected Bitmap createValue(String key) {
                return null;
            }
        };
    }

    public void putBitmap(String uri, Bitmap bitmap) {
        memoryCache.put(uri, bitmap);
    }

    public Bitmap getFromMemory(String uri) {
        // Memory only, with no disk access; an empty or null key returns null.
        return StringUtils2.isEmpty(uri) ? null
                : memoryCache.get(uri);
    }
    
    public Bitmap getBitmap(String uri) {
        if (StringUtils2.isEmpty(uri)) {
            return null;
        }
        Bitmap bitmap = memoryCache.get(uri);
        // A recycled bitmap can no longer be drawn, so it counts as a miss and is reloaded from
        // disk.
        if (bitmap == null || bitmap.isRecycled()) {
            if (bitmap == null || bitmap.isRecycled()) {
                // -1 is passed as the size limit to ImageCache.loadBitmap. A loaded bitmap is put
                // back in memory so the next lookup skips the disk.
                bitmap = diskCache.loadBitmap(uri, -1);
            }
            if (bitmap != null) {
                memoryCache.put(uri, bitmap);
            }
        }
        return bitmap;
    }

    public Bitmap getResourceBitmap(int resourceId) {
        final String key = ImageUtils.getDrawableUri(resourceId);
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap == null || bitmap.isRecycled()) {
            lock(key);
            try {
                // Check, lock, then check again: a thread that waited on the lock usually finds
                // the bitmap another thread has just decoded, so each resource is decoded once.
                bitmap = memoryCache.get(key);
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = BitmapFactory.decodeResource(AppRuntime
                            .getInstance().getApplication().getResources(),
                            resourceId);
                    if (bitmap != null)
                        memoryCache.put(key, bitmap);
                }
            } finally {
                unlock(key);
            }
        }
        return bitmap;
    }

    public Bitmap getUriBitmap(Uri uri, int maxWidth, int maxHeight,
            boolean cut) throws IOException {
        // The key includes both size limits and the cut flag, so each fit of the same image is
        // cached separately.
        final String key = ImageUtils.buildCacheKey(uri, maxWidth, maxHeight, cut);
        Bitmap bitmap = getBitmap(key);

        if (bitmap == null) {
            bitmap = ImageUtils.loadBitmapFit(uri, maxWidth, maxHeight, cut);

            // Only the disk copy is written here; the memory copy appears when a later getBitmap
            // reads it back. A write failure is thrown to the caller.
            diskCache.saveBitmap(key, bitmap);
        }
        return bitmap;
    }

    public Bitmap loadBitmapOrThrow(String uri) throws ApiCallException,
            CancelException {
        // Fetches without cut or refresh; the result can be null when decodeBitmap returns null.
        return prefetch(uri, false, false);
    }

    public Bitmap prefetch(String uri, boolean cut, boolean refresh) throws ApiCallException,
            CancelException {
        Bitmap b = null;
        // A null uri skips all work and returns null.
        if (uri != null) {
            b = getBitmap(uri);

            // refresh only forces the locked re-check: decodeBitmap still runs only when getBitmap
            // finds no bitmap in memory or on disk.
            if (refresh || b == null) {
                lock(uri);
                try {
                    b = getBitmap(uri);
                    if (b == null) {
                        b = decodeBitmap(uri, cut);
                        if (b != null) {
                            memoryCache.put(uri, b);
                            // A failed disk write is logged, and the decoded bitmap is still
                            // returned.
                            try {
                                diskCache.saveBitmap(uri, b);
                            } catch (IOException e) {
                                AppLogger.error(this, e);
                            }
                        } else {
                            AppLogger.error(this, "bitmap == null: " + uri);
                        }
                    }
                } finally {
                    unlock(uri);
                }
            }
        }
        return b;
    }

    public void getBitmapAsync(final String uri, final boolean cut,
            final BitmapCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = getBitmap(uri);

                    if (bitmap == null) {
                        // Without cut, a miss ends here and neither callback is called.
                        if (!cut) {
                            return;
                        }
                        AppLogger
                                .debug(BitmapCache.this, "async getting image: "
                                        + uri);
                        bitmap = loadBitmapOrThrow(uri);
                    }

                    final Bitmap result = bitmap;
                    // Callbacks run on the activity thread. If anything before this throws,
                    // including loadBitmapOrThrow, the error is only logged and no callback is
                    // called.
                    AppRuntime.getInstance().postToActivity(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                callback.onSuccess(result);
                            } else {
                                callback.onFailure();
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    AppLogger.error(BitmapCache.this, "asyncGetBitmap failed: "
                            + uri, throwable);
                }
            }
        });
    }

    public void putMemory(String uri, Bitmap bitmap) {
        // Stores under the key lock so the write cannot interleave with a decode of the same key.
        lock(uri);
        try {
            memoryCache.put(uri, bitmap);
        } finally {
            unlock(uri);
        }
    }

    /**
     * Writes only the disk copy, under the key lock; an IOException is logged, not thrown.
     */
    public void putBoth(String uri, Bitmap bitmap) {
        lock(uri);
        try {
            diskCache.saveBitmap(uri, bitmap);
        } catch (IOException e) {
            AppLogger.error(this, e);
        } finally {
            unlock(uri);
        }
    }

    public void releaseMemory() {
        // Drops memory entries only; disk files remain and are reloaded on demand.
        memoryCache.clear();
    }

    /**
     * Keys currently held by some thread. The set is also the monitor that waiting threads sleep
     * on.
     */
    private final Set<String> pendingKeys = new HashSet<String>();

    // Blocks until no other thread is working on the same key
    private void lock(String uri) {
        synchronized (pendingKeys) {
            // The loop re-checks after each wake-up, because notifyAll wakes every waiter and only
            // one of them can take the key.
            while (pendingKeys.contains(uri)) {
                try {
                    pendingKeys.wait();
                } catch (InterruptedException e) {
                }
            }
            pendingKeys.add(uri);
        }
    }

    /**
     * Must run in a finally after lock; otherwise every later caller for this key waits forever.
     */
    private void unlock(String uri) {
        synchronized (pendingKeys) {
            pendingKeys.remove(uri);
            pendingKeys.notifyAll();
        }
    }

    /**
     * Called under the key lock on a full miss. Returning null makes prefetch log the key and
     * return null.
     */
    abstract protected Bitmap decodeBitmap(String uri, boolean cut)
            throws ApiCallException, CancelException;

    public boolean existsOnDisk(String uri) {
        // True when the hashed file for this key exists; the bitmap itself is not decoded.
        return diskCache.hasImage(uri);
    }

}
