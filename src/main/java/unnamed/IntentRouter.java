/*
 * Builds an explicit Intent for a RouteTarget that matches the URI, copying the target's parsed
 * params as string extras plus the URI path; returns null when the target does not match.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.net.URI;
import java.util.Map;

public class IntentRouter {

    public static Intent createIntent(Context context, URI uri, RouteTarget target) {
        Intent intent = null;
        if (target.matches(uri)) {
            intent = new Intent(context, target.getTargetClass());
            Map<String, Object> params = target.getParams(uri);
            for (String key : params.keySet()) {
                intent.putExtra(key, params.get(key).toString());
            }
            intent.putExtra("com.vallenix.android.router.url", uri.getPath());
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        return intent;
    }
}
