/*
 * Shows an image loaded from a local Uri or a remote URL. It checks the device store's bitmap
 * cache first and otherwise decodes in an AsyncTask off the UI thread. loadLocalImage and
 * loadRemoteImage set the mode and, on a cache hit, cancel the pending task and show the bitmap at
 * once; on a miss, startTask asks shouldReload whether a new task should run. Each task hands its
 * result to deliverBitmap, which shows it only if that task is still currentTask, and notifyLoaded
 * sets imageLoaded and calls the callback. imageLoaded decides whether applyTheme reloads the
 * remote image with a theme query parameter or reapplies the preview drawable.
 */
package com.vallenix.android.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.vallenix.android.common.util.ImageUtils;
import com.vallenix.android.theme.ThemePlugin;

import java.io.IOException;
import java.lang.ref.WeakReference;

import unnamed.R;
import unnamed.BitmapCache;
import unnamed.CancelException;
import unnamed.ApiCallException;
import unnamed.AppLogger;
import unnamed.QueryStrings;
import unnamed.RuntimeProvider;
import unnamed.ThemeAware;
import unnamed.ColorResolver;

/**
 * 异步加载网络和本地图片的ImageView。
 */
public class AsyncImageView extends ImageView implements ThemeAware {
    /**
     * Called with true after a cache hit or a delivered bitmap, and with false whenever a task
     * ends with no bitmap, including a cancelled one.
     */
    public static interface ImageLoadedCallback {
        void onImageLoaded(boolean success);
    }

    /**
     * Stays NONE until the first load; applyTheme reloads only in REMOTE mode.
     */
    private Mode mode = Mode.NONE;
    private int previewImage;
    private String imageUrl;
    /**
     * Set by notifyLoaded(true) and cleared only when startTask really runs a new task, so a
     * failed load keeps whatever value was there before.
     */
    private boolean imageLoaded = false;
    private boolean themeEnabledOnLoaded;
    private boolean themeEnabledOnPreview;
    private ImageLoadedCallback imageLoadedCallback;

    /**
     * The most recently started task; deliverBitmap compares itself against this so results from
     * replaced tasks are not shown.
     */
    private ImageTask currentTask;

    // 预加载默认图片
    static {
        // Runs once when the class is first loaded, requesting five default drawables from the
        // same device store that getImageCache returns.
        RuntimeProvider.getInstance().getDeviceStore().getResourceBitmap(R.drawable.blank_image);
        RuntimeProvider.getInstance().getDeviceStore().getResourceBitmap(R.drawable.yuantiku_default_img);
        RuntimeProvider.getInstance().getDeviceStore().getResourceBitmap(R.drawable.yuantiku_default_img_night);
        RuntimeProvider.getInstance().getDeviceStore().getResourceBitmap(R.drawable.vallenix_default_img);
        RuntimeProvider.getInstance().getDeviceStore().getResourceBitmap(R.drawable.vallenix_default_img_night);
    }

    public AsyncImageView(Context context) {
        super(context);
        init(context, LayoutInflater.from(context), null);
    }

    public AsyncImageView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        init(context, LayoutInflater.from(context), attrSet);
    }

    public AsyncImageView(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
        init(context, LayoutInflater.from(context), attrSet);
    }

    /**
     * Empty hook called from every constructor right after super; a subclass override runs before
     * that subclass's own field initializers.
     */
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrSet) {
    }

    /**
     * 从本地加载指定的图像。
     *
     */
    public String loadLocalImage(Uri uri, int width, int height, boolean adjust, int previewImageResource) {
        // The preview goes in first so something is shown while a task runs; the returned key is
        // the same string used for the cache lookup.
        setPreviewImage(previewImageResource);
        mode = Mode.LOCAL;
        String key = ImageUtils.buildCacheKey(uri, width, height, adjust);
        Bitmap cachedBitmap = getImageCache().getBitmap(key);
        if (cachedBitmap != null) {
            // Clearing currentTask also makes deliverBitmap ignore any bitmap the old task still
            // returns, so it cannot replace the cached one.
            if (currentTask != null) {
                currentTask.cancel(true);
                currentTask = null;
            }
            setImageBitmap(cachedBitmap);
            notifyLoaded(true);
        } else {
            startTask(new LocalImageTask(this, uri, width, height, adjust));
        }
        return key;
    }

    /**
     * 设置预览图后从网络加载指定的图像。
     *
     */
    public void loadRemoteImageWithPreview(String url, int drawable) {
        setPreviewImage(drawable);
        loadRemoteImage(url);
    }

    /**
     * 从网络加载指定的图像，如果之前有预览图会被覆盖。
     *
     */
    public void loadRemoteImage(String url) {
        // The URL itself is the cache key, and it is kept in imageUrl so applyTheme can rebuild it
        // later.
        mode = Mode.REMOTE;
        imageUrl = url;
        Bitmap cachedBitmap = getImageCache().getBitmap(url);
        if (cachedBitmap != null) {
            if (currentTask != null) {
                currentTask.cancel(true);
                currentTask = null;
            }
            setImageBitmap(cachedBitmap);
            notifyLoaded(true);
        } else {
            startTask(new RemoteImageTask(this, url));
        }
    }

    /**
     * The resource id is kept for applyTheme's not-yet-loaded branch.
     */
    private void setPreviewImage(int previewImageResource) {
        this.previewImage = previewImageResource;
        ThemePlugin.getInstance().applyImageResource(getContext(), this, previewImageResource);
    }

    /**
     * A failure leaves imageLoaded as it was, so an earlier successful image keeps its theme
     * choice.
     */
    private void notifyLoaded(boolean success) {
        if (success) {
            imageLoaded = true;
        }
        if (imageLoadedCallback != null) {
            imageLoadedCallback.onImageLoaded(success);
        }
    }

    /**
     * When shouldReload says no, the running task continues and imageLoaded is untouched;
     * otherwise imageLoaded is cleared first so theming uses the preview flag until the bitmap
     * arrives.
     */
    private void startTask(ImageTask task) {
        if (shouldReload(task.getKey())) {
            imageLoaded = false;
            currentTask = task;
            task.execute();
        }
    }

    /**
     * Only a current RemoteImageTask is compared. An equal key skips the new load while that task is
     * unfinished, and a different key cancels the running one. A current LocalImageTask is never
     * cancelled here; its late result is
     * dropped by the currentTask check in deliverBitmap. Keys are String hash codes, so equal
     * hashes count as the same load.
     */
    private boolean shouldReload(int key) {
        // For example, with a task for key A still running, loading A again returns false, while
        // loading B cancels A and returns true; a finished task with the same key is replaced, so
        // the image is fetched again.
        if (currentTask != null && (currentTask instanceof AsyncImageView.RemoteImageTask)) {
            if (((RemoteImageTask) currentTask).getKey() != key
                    || currentTask.getStatus() == AsyncTask.Status.FINISHED) {
                ((RemoteImageTask) currentTask).cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * The device store doubles as the bitmap cache for both lookups and loading.
     */
    private static BitmapCache getImageCache() {
        return RuntimeProvider.getInstance().getDeviceStore();
    }

    public void setThemeEnable(boolean onLoaded, boolean onPreview) {
        this.themeEnabledOnLoaded = onLoaded;
        this.themeEnabledOnPreview = onPreview;
    }

    public boolean isRemoteThemeEnabled() {
        return ColorResolver.isThemeEnabled(getContext()) && themeEnabledOnLoaded;
    }

    public void setImageLoadedCallback(ImageLoadedCallback imageLoadedCallback) {
        this.imageLoadedCallback = imageLoadedCallback;
    }

    @Override
    public boolean isThemeEnable() {
        // The flag is picked by load state: themeEnabledOnLoaded after a successful load,
        // themeEnabledOnPreview before one.
        return ColorResolver.isThemeEnabled(getContext())
                && (imageLoaded ? themeEnabledOnLoaded : themeEnabledOnPreview);
    }

    @Override
    public void applyTheme() {
        if (imageLoaded) {
            // A loaded remote image is reloaded with its theme query parameter set to the
            // lowercase theme name. The new URL is a different cache key, so it may start a new
            // task, and it replaces imageUrl, so the next switch replaces the parameter again.
            // Loaded local images are left unchanged.
            if (mode == Mode.REMOTE && !TextUtils.isEmpty(imageUrl)) {
                String remoteImageUrl = imageUrl;
                if (isRemoteThemeEnabled()) {
                    String theme = ThemePlugin.getInstance().getTheme().toString().toLowerCase();
                    remoteImageUrl = QueryStrings.replaceQueryParam(imageUrl, "theme", theme);
                }
                loadRemoteImage(remoteImageUrl);
            }
        } else {
            getThemePlugin().applyImage(this, previewImage);
        }
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    /**
     * An inner class, so tasks read the outer currentTask and call the outer notifyLoaded.
     */
    abstract class ImageTask extends AsyncTask<Void, Void, Bitmap> {
        protected final WeakReference<AsyncImageView> viewRef;

        protected ImageTask(AsyncImageView view) {
            this.viewRef = new WeakReference<AsyncImageView>(view);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // onPostExecute runs on the UI thread, which is what lets deliverBitmap touch the
            // view.
            deliverBitmap(bitmap);
        }

        protected void deliverBitmap(Bitmap bitmap) {
            // A cancelled task's result is treated the same as a failed load.
            if (isCancelled()) {
                bitmap = null;
            }
            if (this.viewRef != null) {
                if (bitmap != null) {
                    final AsyncImageView view = viewRef.get();
                    final ImageTask bitmapWorkerTask = currentTask;
                    // Only the current task's bitmap is shown, and the callback fires before the
                    // bitmap is set.
                    if (view != null && this == bitmapWorkerTask) {
                        notifyLoaded(true);
                        view.setImageBitmap(bitmap);
                    }
                } else {
                    notifyLoaded(false);
                }
            }
        }

        /**
         * Compared by shouldReload to decide whether a new load duplicates the running one.
         */
        public abstract int getKey();
    }

    class RemoteImageTask extends ImageTask {
        private String url;

        public RemoteImageTask(AsyncImageView view, String url) {
            super(view);
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Skips the network work if the view has already been collected.
            if (viewRef.get() == null) {
                return null;
            }

            try {
                // An ApiCallException is logged and yields null, which becomes a failed load.
                return getImageCache().loadBitmapOrThrow(url);
            } catch (ApiCallException e) {
                AppLogger.error(this, e);
            } catch (CancelException e) {
                // 主动取消，无视
            }
            return null;
        }

        @Override
        public int getKey() {
            // Uses the URL's hash, so two URLs with equal hashes count as the same load.
            return url.hashCode();
        }
    }

    class LocalImageTask extends ImageTask {
        private Uri uri;
        private int width;
        private int height;
        private boolean adjust;

        public LocalImageTask(AsyncImageView view, Uri uri, int width, int height, boolean adjust) {
            super(view);
            this.uri = uri;
            this.width = width;
            this.height = height;
            this.adjust = adjust;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // IOException is logged and turned into null, which deliverBitmap reports as a
                // failed load.
                return getImageCache().getUriBitmap(uri, width, height, adjust);
            } catch (IOException e) {
                AppLogger.error(this, e);
            }
            return null;
        }

        @Override
        public int getKey() {
            // Hashes the same cache key that loadLocalImage builds for its lookup.
            return ImageUtils.buildCacheKey(uri, width, height, adjust).hashCode();
        }
    }

    enum Mode {
        NONE, LOCAL, REMOTE
    }
}
