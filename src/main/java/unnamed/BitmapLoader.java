/*
 * Fetches a bitmap synchronously through a TolerantApiRequest and logs failed fetches with their
 * URL.
 */
package unnamed;

import android.graphics.Bitmap;

import com.vallenix.android.common.activity.FbActivity;

public class BitmapLoader extends BitmapCache {

	private static BitmapLoader instance;

	public static BitmapLoader getInstance() {
		if(instance == null) {
			synchronized(BitmapLoader.class) {
				if(instance == null) {
					instance = new BitmapLoader();
				}
			}
		}
		return instance;
	}

	@Override
	protected Bitmap decodeBitmap(String url, boolean ignoreActivity) throws ApiCallException, CancelException {
		// With ignoreActivity set, the request runs without the current activity, which is passed
		// as null.
		FbActivity activity = ignoreActivity ? null : AppSessionManager.getInstance().getActivity();
		TolerantApiRequest request = new TolerantApiRequest(url) {
			@Override
			protected void onFailed(ApiCallException exception) {
				AppLogger.error(BitmapLoader.this, getUrl(), exception);
			}
		};
		return (Bitmap) request.syncCall(activity);
	}

}
