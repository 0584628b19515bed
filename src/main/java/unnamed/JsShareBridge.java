/*
 * Lets page JavaScript in a WebView open the app's share sheet. The JSON it passes becomes a
 * ShareInfo, which goes into a Bundle under that class's name, and ShareFragment is then shown
 * through the host.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;

public class JsShareBridge {
    private final ComponentContext host;

    public JsShareBridge(ComponentContext host) {
        this.host = host;
    }

    @JavascriptInterface
    public void share(final String shareDataJson) {
        // Empty input, or a host with no attached activity, returns without doing anything.
        if (TextUtils.isEmpty(shareDataJson) || host.getActivity() == null) {
            return;
        }
        final ShareInfo shareInfo = JsonUtils.fromJson(shareDataJson, ShareInfo.class);
        final Bundle args = new Bundle();
        args.putSerializable(ShareInfo.class.getName(), shareInfo);
        // WebView runs JavascriptInterface methods off the main thread, so the fragment is shown
        // on the UI thread.
        host.getActivity().runOnUiThread(() -> {
            final ShareFragment shareFragment = host.showFragment(ShareFragment.class, args);
        });
    }
}
