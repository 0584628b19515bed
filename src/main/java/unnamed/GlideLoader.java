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
public class GlideLoader {
    private RequestManager manager;
    private Object model;
    private RequestOptions options = new RequestOptions();

    private GlideLoader(RequestManager manager) {
        this.manager = manager;
    }

    public static GlideLoader with(Context context) {
        return new GlideLoader(Glide.with(context));
    }

    public static GlideLoader with(Activity activity) {
        return new GlideLoader(Glide.with(activity));
    }

    public static GlideLoader with(Fragment fragment) {
        return new GlideLoader(Glide.with(fragment));
    }

    public static GlideLoader with(View view) {
        return new GlideLoader(Glide.with(view));
    }

    public static GlideLoader withFragment(Fragment fragment) {
        return with(fragment);
    }

    public static GlideLoader withActivity(Activity activity) {
        return with(activity);
    }

    /**
     * Starts a request for the view; the url follows through url().
     */
    public static GlideLoader load(ImageView view) {
        return with(view);
    }

    /**
     * What to show: a url, or a picture already at hand (such as a Bitmap).
     */
    public GlideLoader load(Object model) {
        this.model = model;
        return this;
    }

    public GlideLoader url(String url) {
        return load(url);
    }

    public GlideLoader placeholder(Drawable drawable) {
        options = options.placeholder(drawable);
        return this;
    }

    public GlideLoader apply(RequestOptions options) {
        this.options = this.options.apply(options);
        return this;
    }

    public GlideLoader options(RequestOptions options) {
        return apply(options);
    }

    public void into(ImageView view) {
        manager.load(model).apply(options).into(view);
    }
}
