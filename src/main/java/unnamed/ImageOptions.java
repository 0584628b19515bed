package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options with the app's own presets.
 */
public class ImageOptions extends RequestOptions {

    @Override
    public ImageOptions placeholder(int resourceId) {
        return (ImageOptions) super.placeholder(resourceId);
    }

    @Override
    public ImageOptions error(int resourceId) {
        return (ImageOptions) super.error(resourceId);
    }

    /**
     * Applies the transformations one after the other.
     */
    @SafeVarargs
    public final ImageOptions transform(Transformation<Bitmap>... transformations) {
        return (ImageOptions) transforms(transformations);
    }

    /**
     * The app's default image while loading and when loading fails.
     */
    public ImageOptions withDefaults() {
        placeholder(R.drawable.vallenix_default_img);
        error(R.drawable.vallenix_default_img);
        return this;
    }

    public ImageOptions useDefaults() {
        return withDefaults();
    }

    public ImageOptions setSize(int width, int height) {
        override(width, height);
        return this;
    }

    public ImageOptions size(int width, int height) {
        return setSize(width, height);
    }

    public ImageOptions circle() {
        circleCrop();
        return this;
    }

    /**
     * A round picture with the default avatar until it loads.
     */
    public ImageOptions asAvatar() {
        circleCrop();
        return placeholder(R.drawable.common_default_avatar);
    }

    public ImageOptions build() {
        return this;
    }
}
