/*
 * Copies login cookies from the OkHttp cookie store into the WebView cookie manager. It picks at
 * most one cookie each for the sid, sess, userid and persistent name patterns. If the store holds
 * no cookies, it clears every WebView cookie instead. It finishes by asking CookieSyncManager to
 * sync.
 */
package unnamed;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.List;

import okhttp3.Cookie;

public class WebCookieSync {
    public static void syncCookies(Context context) {
        List<Cookie> cookies = PersistentCookieStore.getInstance().getCookies();
        Cookie authCookie = null;
        Cookie sessionCookie = null;
        Cookie userIdCookie = null;
        Cookie persistentIdCookie = null;
        for (Cookie cookie : cookies) {
            // Checks run in this order, so a name containing both "sid" and "sess" counts as the
            // auth cookie. When several cookies match the same pattern, the last one in the list
            // wins.
            if (cookie.name().contains("sid")) {
                authCookie = cookie;
            } else if (cookie.name().contains("sess")) {
                sessionCookie = cookie;
            } else if (cookie.name().contains("userid")) {
                userIdCookie = cookie;
            } else if (cookie.name().contains("persistent")) {
                persistentIdCookie = cookie;
            }
        }

        // createInstance must be called before CookieSyncManager.getInstance below, or getInstance
        // throws.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (ArrayUtil.isEmpty(cookies)) {
            // An empty store means logged out, so all WebView cookies are removed and not just the
            // four names.
            cookieManager.removeAllCookie();
        } else {
            for (Cookie cookie : new Cookie[]{authCookie, sessionCookie, userIdCookie, persistentIdCookie}) {
                if (cookie == null) {
                    continue;
                }
                // Example: name "sid", value "x", domain "d" gives "sid=x; domain=d", which is set
                // with the domain itself as the URL argument.
                String value = String.format("%s=%s; domain=%s",
                        cookie.name(), cookie.value(), cookie.domain());
                cookieManager.setCookie(cookie.domain(), value);
            }
        }
        CookieSyncManager.getInstance().sync();
    }
}
