package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads a picture from a url into an ImageView through Glide:
 * with(owner).load(url).apply(options).into(view). The owner (context, activity, fragment or
 * view) ties the request to its lifecycle.
 */
public class ImageLoader3 {
    private RequestManager manager;
    private Object model;
    private RequestOptions options = new RequestOptions();

    private ImageLoader3(RequestManager manager) {
        this.manager = manager;
    }

    public static ImageLoader3 with(Context context) {
        return new ImageLoader3(Glide.with(context));
    }

    public static ImageLoader3 with(Activity activity) {
        return new ImageLoader3(Glide.with(activity));
    }

    public static ImageLoader3 with(Fragment fragment) {
        return new ImageLoader3(Glide.with(fragment));
    }

    public static ImageLoader3 with(View view) {
        return new ImageLoader3(Glide.with(view));
    }

    public static ImageLoader3 withFragment(Fragment fragment) {
        return with(fragment);
    }

    public static ImageLoader3 withActivity(Activity activity) {
        return with(activity);
    }

    /**
     * Starts a request for the view; the url follows through url().
     */
    public static ImageLoader3 load(ImageView view) {
        return with(view);
    }

    /**
     * What to show: a url, or a picture already at hand (such as a Bitmap).
     */
    public ImageLoader3 load(Object model) {
        this.model = model;
        return this;
    }

    public ImageLoader3 url(String url) {
        return load(url);
    }

    public ImageLoader3 placeholder(Drawable drawable) {
        options = options.placeholder(drawable);
        return this;
    }

    public ImageLoader3 apply(RequestOptions options) {
        this.options = this.options.apply(options);
        return this;
    }

    public ImageLoader3 options(RequestOptions options) {
        return apply(options);
    }

    public void into(ImageView view) {
        manager.load(model).apply(options).into(view);
    }
}
