/*
 * Passes WebView requests to show or hide a fullscreen custom view, such as an HTML5 video, to an
 * optional FullscreenHelper, then lets the base WebChromeClient run; without a helper both calls
 * reach only the base class.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FullscreenChromeClient extends WebChromeClient {

    private FullscreenHelper fullscreenHelper;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (fullscreenHelper != null) {
            fullscreenHelper.showCustomView(view, callback);
        }
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (fullscreenHelper != null) {
            fullscreenHelper.hideCustomView();
        }
        super.onHideCustomView();
    }

    public void setFullscreenHelper(FullscreenHelper fullscreenHelper) {
        this.fullscreenHelper = fullscreenHelper;
    }
}
