/*
 * Exposes a back() method to WebView JavaScript through the JavascriptInterface annotation.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public class NavigationJsBridge {

    @JavascriptInterface
    public void back() {
    }
}
