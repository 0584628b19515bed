/*
 * Lets WebView JavaScript call scan(), which routes from the current activity to "/scan" with
 * request code 101.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public class ScanJsBridge {

    @JavascriptInterface
    public void scan() {
        Router.getInstance().open(AppRuntime.getInstance().getActivity(), new RouteRequest.Builder()
                .setUrl("/scan")
                .setRequestCode(101)
                .build());
    }
}
