/*
 * Swaps the page layout for a WebView-supplied fullscreen view: showCustomView hides contentView,
 * puts the view in container, turns to landscape and hides the status bar, and hideCustomView
 * reverses each step. Both are driven by FullscreenChromeClient's show and hide callbacks.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

public class FullscreenHelper {
    private final Activity activity;
    private final View contentView;
    private final ViewGroup container;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public FullscreenHelper(Activity activity, View contentView, ViewGroup container) {
        this.activity = activity;
        this.contentView = contentView;
        this.container = container;
    }

    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only portrait is switched; an activity already in landscape keeps its orientation.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        activity.findViewById(android.R.id.content).setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_FULLSCREEN);

        contentView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        container.addView(view);
        // Kept so hideCustomView can tell the WebView that the view was dismissed.
        this.customViewCallback = callback;
    }

    public void hideCustomView() {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        activity.findViewById(android.R.id.content).setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_VISIBLE);

        // Null when hide runs before any show.
        if (customViewCallback != null)
            customViewCallback.onCustomViewHidden();

        contentView.setVisibility(View.VISIBLE);
        // Removing all views detaches the custom view so the next show can add a fresh one.
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }
}
