package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.vallenix.android.im.timchat.ui.UrlImageViewActivity;

/**
 * Opens the full-screen viewer for an image url, over a cover of the given colour resource.
 */
public class ImageViewLauncher {

    public static void start(Activity activity, String url, int coverColorRes, boolean rotatable, boolean savable) {
        Intent intent = new Intent(activity, UrlImageViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("cover_color", activity.getResources().getColor(coverColorRes));
        intent.putExtra("rotatable", rotatable);
        intent.putExtra("savable", savable);
        activity.startActivity(intent);
    }
}
