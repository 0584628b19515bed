/*
 * Gives UbbView a default delegate that opens tapped images in a full image screen and loads
 * images from app resources or from the network. Image strings that start with drawable: name a
 * resource id. All other strings are treated as server image paths and turned into full URLs
 * through ApiUrls. Mark, selection and formula events do nothing here, so subclasses supply that
 * behaviour.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.essay.feature.question.activity.ImageActivity;
import com.vallenix.android.ubb.UbbView;

import java.util.List;

public class UbbDefaultListener implements UbbView.Delegate {

    @Override
    public void onImageClick(String imageUrl) {
        // Tapping a resource image does not open anything.
        if (imageUrl.startsWith("drawable:")) {

        } else {
            imageUrl = ApiUrls.getImageUrl(imageUrl);
            // Starts the image screen from the current activity held by AppRuntime, and passes the
            // full URL as the url extra.
            FbActivity activity = AppRuntime.getInstance().getActivity();
            Intent intent = new Intent(activity, ImageActivity.class);
            intent.putExtra("url", imageUrl);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onMarkClick(UbbView ubbView, IntRange mark, List<Rect> rectsOnScreen) {

    }

    @Override
    public void onSelectionStart(UbbView ubbView, SelectInfo selectInfo, List<Rect> rectsOnScreen) {

    }

    @Override
    public void loadImage(String imageUrl, int totalWidth, int totalHeight, BitmapLoader.BitmapCallback imageCallback) {
        if (imageUrl.startsWith("drawable:")) {
            Bitmap bitmap = loadDrawable(imageUrl);
            // If the resource decodes to null or there is no callback, the callback is never
            // called.
            if (bitmap != null && imageCallback != null) {
                imageCallback.onSuccess(bitmap);
            }
        } else {
            // Requests an image sized to the given width and height through the device store,
            // which reports the result to the callback.
            RuntimeProvider.getInstance().getDeviceStore().getBitmapAsync(
                    ApiUrls.getResizedImageUrl(imageUrl, totalWidth, totalHeight),
                    true,
                    imageCallback);
        }
    }

    private Bitmap loadDrawable(String imgUrl) {
        // The text after the prefix must be a decimal integer: drawable:42 gives resource id 42,
        // and anything else makes Integer.valueOf throw NumberFormatException.
        String sub = imgUrl.substring("drawable:".length());
        int resId = Integer.valueOf(sub);
        Activity activity = AppRuntime.getInstance().getActivity();
        Resources resources = activity.getResources();
        return BitmapFactory.decodeResource(resources, resId);
    }

    @Override
    public void loadFormula(String formula, int totalWidth, int totalHeight, BitmapLoader.BitmapCallback callback) {
    }
}
