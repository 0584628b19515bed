/*
 * Routes a URL to the loader registered through ViewHooks. Returns false when none is set,
 * otherwise the loader's own answer.
 */
package unnamed;

import android.content.Context;

public class UrlHandler {

    public static boolean handle(Context context, String url) {
        UrlLoader loader = ViewHooks.getLoader();
        if (loader == null) {
            return false;
        }
        return loader.handle(context, url);
    }

    public interface UrlLoader {

        boolean handle(Context context, String url);
    }
}
