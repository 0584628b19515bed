package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Disk cache of the user's profile pictures, kept apart from other images in the "pic"
 * subdirectory.
 */
public class PicCache extends ImageCache {
    private static PicCache instance;

    public static PicCache getInstance() {
        if (instance == null) {
            synchronized (PicCache.class) {
                if (instance == null) {
                    instance = new PicCache();
                }
            }
        }
        return instance;
    }

    private PicCache() {
    }

    @Override
    protected String getSubdirName() {
        return "pic";
    }

    /**
     * Null when nothing is stored under the key. A negative maxPixel decodes up to the maximum
     * image size.
     */
    public Bitmap get(String key, int maxPixel) {
        return loadBitmap(key, maxPixel);
    }

    public void put(String key, Bitmap bitmap) throws IOException {
        saveBitmap(key, bitmap);
    }
}
