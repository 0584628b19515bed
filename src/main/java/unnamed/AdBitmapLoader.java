/*
 * Keeps one lazily created shared cache whose decodeBitmap override fetches an image URL with a
 * synchronous TolerantApiRequest. Request failures go to AppLogger through an overridden onFailed
 * hook.
 */
package unnamed;

import android.graphics.Bitmap;

import com.vallenix.android.common.activity.FbActivity;

public class AdBitmapLoader extends BitmapCache {
    private static AdBitmapLoader INSTANCE;

    /**
     * Double-checked locking, so concurrent first callers still end up sharing one instance.
     */
    public static AdBitmapLoader getInstance() {
        if (INSTANCE == null) {
            synchronized (AdBitmapLoader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdBitmapLoader();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    protected Bitmap decodeBitmap(String url, boolean ignoreNetworkUnstable) throws ApiCallException, CancelException {
        FbActivity activity;
        // With ignoreNetworkUnstable set, syncCall receives a null activity instead of the
        // session's current one.
        if (ignoreNetworkUnstable) {
            activity = null;
        } else {
            activity = AppSessionManager.getInstance().getActivity();
        }
        return (Bitmap) new TolerantApiRequest(url) {
            @Override
            protected void onFailed(ApiCallException e) {
                AppLogger.error(AdBitmapLoader.this, getUrl(), e);
            }
        }.syncCall(activity);
    }
}
