/*
 * Routes a URL first through the Router singleton. When Router does not take it, the URL falls
 * back to UrlDispatcher, with either a supplied listener or one built from the caller's context.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

public class UrlRouter {

    private UrlDispatcher.UrlListener listener;

    /**
     * create a urlRouter, which navigates urls automatically
     */
    public static UrlRouter create() {
        return new UrlRouter();
    }

    public static UrlRouter createWith(UrlDispatcher.UrlListener listener) {
        UrlRouter router = create();
        router.listener = listener;
        return router;
    }

    public boolean handleFragmentUrl(Fragment fragment, String url) {
        // A null or empty URL is reported as unhandled without touching Router.
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            boolean processed =
                    Router.getInstance()
                            .route(fragment, url);
            // Uses the fragment's activity as the context, which is null while the fragment is not
            // attached.
            return dispatchUrl(fragment.getActivity(), url, processed);
        }
    }

    public boolean handleContextUrl(Context context,String url){
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            boolean processed = Router.getInstance()
                            .route(context, url);
            return dispatchUrl(context, url, processed);
        }
    }

    private boolean dispatchUrl(Context context, String url, boolean processed) {
        if (processed) {
            return true;
        } else {
            // With neither a context nor a listener there is nothing to dispatch to.
            if (context == null && listener == null) {
                return false;
            }
            if (listener == null) {
                // The listener is stored in the field, so later calls on this router reuse the
                // first context.
                listener = new UrlDispatcher.ContextUrlListener(context);
            }
            // URL调度
            UrlDispatcher dispatcher = new UrlDispatcher(listener);
            return dispatcher.dispatchUrl(url);
        }
    }
}
