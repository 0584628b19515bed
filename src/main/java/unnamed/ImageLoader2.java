package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a url into an ImageView. The four names are the same call.
 */
public class ImageLoader2 {

    public static void displayImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void display(ImageView imageView, String url) {
        displayImage(imageView, url);
    }

    public static void loadImage(ImageView imageView, String url) {
        displayImage(imageView, url);
    }

    public static void load(ImageView imageView, String url) {
        displayImage(imageView, url);
    }
}
