/*
 * A process-wide bitmap cache whose decodeBitmap loads each URL by running an anonymous
 * BaseImRequest synchronously and logs failures together with the request URL.
 */
package unnamed;

import android.graphics.Bitmap;

import com.vallenix.android.common.activity.FbActivity;

public class ImageLoader extends BitmapCache {

    private static volatile ImageLoader instance;

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see only a fully
     * built instance.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    protected Bitmap decodeBitmap(String url, boolean newCall) throws ApiCallException, CancelException {
        // A new call runs with a null activity; otherwise the current activity from AppRuntime is
        // handed to syncCall.
        FbActivity context = newCall ? null : AppRuntime.getInstance().getActivity();
        return (Bitmap) new BaseImRequest(url) {
            @Override
            protected void onFailed(ApiCallException e) {
                // ImageLoader.this points the log entry at the cache rather than at the anonymous
                // request.
                AppLogger.error(ImageLoader.this, getUrl(), e);
            }
        }.syncCall(context);
    }
}
