/*
 * Keeps one process-wide list of route targets, which init fills from the route tables and sorts
 * by priority. It then starts the first target that yields an intent for a given path. Each public
 * opening method ends in one of the two private start methods, and the RouteRequest form also
 * applies the request's enter and exit animations. On the receiving side, inject reads extras back
 * into annotated fields and converts them by field type. toQueryString writes values in the text
 * form that convert parses back, so they survive the round trip.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Opens the activity whose route pattern matches a path such as "/{kePrefix}/lecture/mine" or
 * "/browser?url=...". Path variables and query parameters reach the activity as String extras,
 * which inject() writes into its @PathVariable and @RequestParam fields. The open/route/navigate
 * family differ only in name: each returns false, opening nothing, when no route matches.
 */
public class Router {

    /**
     * Loaded by name: a table whose screens are not in the build is skipped, the others still load.
     */
    private static final String[] ROUTE_TABLES = {
            "com.vallenix.android.router.route.VallenixRouter",
            "com.vallenix.android.router.route.VallenixRouter_account",
            "com.vallenix.android.router.route.VallenixRouter_address",
            "com.vallenix.android.router.route.VallenixRouter_app",
            "com.vallenix.android.router.route.VallenixRouter_course",
            "com.vallenix.android.router.route.VallenixRouter_easemob",
            "com.vallenix.android.router.route.VallenixRouter_essay",
            "com.vallenix.android.router.route.VallenixRouter_feed",
            "com.vallenix.android.router.route.VallenixRouter_im",
            "com.vallenix.android.router.route.VallenixRouter_jiakao",
            "com.vallenix.android.router.route.VallenixRouter_moment",
            "com.vallenix.android.router.route.VallenixRouter_pay",
            "com.vallenix.android.router.route.VallenixRouter_pickimage",
            "com.vallenix.android.router.route.VallenixRouter_pk",
            "com.vallenix.android.router.route.VallenixRouter_video",
            "com.vallenix.android.router.route.VallenixRouter_vip"};

    /**
     * Created lazily by getInstance. toQueryString also goes through it to reach the shared Gson.
     */
    private static Router instance;

    /**
     * Stays empty until init runs, so every open returns false before then.
     */
    private final List<RouteTarget> routeTargets = new ArrayList<>();
    private final Gson gson = new Gson();

    /**
     * Synchronized so that concurrent first calls still create only one Router.
     */
    public static synchronized Router getInstance() {
        if (instance == null) {
            instance = new Router();
        }
        return instance;
    }

    public void init(Application application) {
        // Clearing first lets init run again without adding each route twice.
        routeTargets.clear();
        for (String name : ROUTE_TABLES) {
            try {
                // Each table class needs a no-argument constructor and must implement
                // RouteProvider. A missing class, a failed cast, or an error thrown from routeList
                // all land in the catch below, and the tables already added are kept.
                routeTargets.addAll(((RouteProvider) Class.forName(name).newInstance()).routeList());
            } catch (Throwable e) {
                Log.e("Router", "route table not loaded: " + name, e);
            }
        }
        // Stable: among equal priorities the table order stands.
        Collections.sort(routeTargets, new Comparator<RouteTarget>() {
            @Override
            public int compare(RouteTarget a, RouteTarget b) {
                // Ascending order, so a route with priority 0 is tried before one with priority
                // 10.
                return Integer.compare(a.getPriority(), b.getPriority());
            }
        });
    }

    /**
     * Reads the activity's current intent into its route fields, as inject does.
     */
    public void register(Activity activity) {
        inject(activity);
    }

    public boolean open(Context context, String url) {
        // Request code 0 starts the activity without waiting for a result, and flags 0 adds no
        // intent flags.
        return start(context, url, 0, 0, null);
    }

    public boolean open(Context context, String url, int requestCode) {
        return start(context, url, requestCode, 0, null);
    }

    public boolean open(Context context, String url, int requestCode, int flags) {
        return start(context, url, requestCode, flags, null);
    }

    public boolean open(Context context, RouteRequest request) {
        return start(context, request);
    }

    public boolean open(Fragment fragment, String url) {
        return start(fragment, url, 0, 0, null);
    }

    public boolean open(Fragment fragment, RouteRequest request) {
        return start(fragment, request);
    }

    public boolean route(Context context, String url) {
        return open(context, url);
    }

    public boolean route(Context context, String url, int requestCode, int flags) {
        return open(context, url, requestCode, flags);
    }

    public boolean route(Context context, RouteRequest request) {
        return open(context, request);
    }

    public boolean route(Fragment fragment, String url) {
        return open(fragment, url);
    }

    public boolean route(Fragment fragment, RouteRequest request) {
        return open(fragment, request);
    }

    public boolean tryRoute(Context context, String url) {
        return open(context, url);
    }

    public boolean navigate(Context context, String url) {
        return open(context, url);
    }

    public boolean navigate(Context context, String url, int requestCode, int flags) {
        return open(context, url, requestCode, flags);
    }

    public boolean navigate(Context context, RouteRequest request) {
        return open(context, request);
    }

    public boolean openPath(Context context, String url) {
        return open(context, url);
    }

    public boolean openPath(Fragment fragment, String url) {
        return open(fragment, url);
    }

    public boolean openRequest(Context context, RouteRequest request) {
        return open(context, request);
    }

    public boolean openUrl(Context context, String url) {
        return open(context, url);
    }

    public boolean openUrl(Fragment fragment, String url) {
        return open(fragment, url);
    }

    public boolean openUrlForResult(Context context, String url, int requestCode, int flags) {
        return open(context, url, requestCode, flags);
    }

    public boolean openFromFragment(Fragment fragment, String url) {
        return open(fragment, url);
    }

    public boolean openForResult(Fragment fragment, String url, int requestCode) {
        return start(fragment, url, requestCode, 0, null);
    }

    public boolean handle(Context context, String url) {
        return open(context, url);
    }

    public boolean handle(Fragment fragment, String url) {
        return open(fragment, url);
    }

    public boolean handle(Fragment fragment, String url, int requestCode) {
        return start(fragment, url, requestCode, 0, null);
    }

    public boolean handleUrl(Context context, String url) {
        return open(context, url);
    }

    /**
     * The transition is overridden only after a successful start from an activity or an attached
     * fragment, and only when at least one animation id is non-zero. Otherwise the default
     * transition stays.
     */
    private boolean start(Object from, RouteRequest request) {
        boolean started = start(from, request.getUrl(), request.getRequestCode(), request.getFlags(), request.getActivityOptions());
        // A detached fragment has a null activity, which fails the instanceof check below, so no
        // animation is applied.
        Context context = from instanceof Fragment ? ((Fragment) from).getActivity() : (Context) from;
        if (started && context instanceof Activity && (request.getEnterAnim() != 0 || request.getExitAnim() != 0)) {
            ((Activity) context).overridePendingTransition(request.getEnterAnim(), request.getExitAnim());
        }
        return started;
    }

    /**
     * from is a Context or a support Fragment; a request code above 0 starts for a result.
     */
    private boolean start(Object from, String url, int requestCode, int flags, ActivityOptionsCompat options) {
        Fragment fragment = from instanceof Fragment ? (Fragment) from : null;
        // For a fragment, its host activity is the context that the intent is built with.
        Context context = fragment != null ? fragment.getActivity() : (Context) from;
        URI uri;
        // A null url, or one that URI.create rejects (for example one containing a space), counts
        // as no match and returns false instead of throwing.
        try {
            uri = URI.create(url);
        } catch (Exception e) {
            return false;
        }
        // Targets are in priority order, so the first one for which createIntent returns an intent
        // is started and the rest are not tried.
        for (RouteTarget target : routeTargets) {
            Intent intent = IntentRouter.createIntent(context, uri, target);
            if (intent == null) {
                continue;
            }
            // These flags are added to any flags the intent already carries.
            intent.addFlags(flags);
            Bundle bundle = options != null ? options.toBundle() : null;
            // When a fragment starts the activity itself, the result is delivered to that
            // fragment's onActivityResult.
            if (fragment != null && requestCode > 0) {
                fragment.startActivityForResult(intent, requestCode, bundle);
            } else if (fragment != null) {
                fragment.startActivity(intent, bundle);
            } else if (context instanceof Activity && requestCode > 0) {
                // Only an Activity can receive a result, so a plain Context ignores the request
                // code and starts the activity normally.
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, bundle);
            } else {
                context.startActivity(intent, bundle);
            }
            return true;
        }
        return false;
    }

    /**
     * Fills the @PathVariable and @RequestParam fields of an Activity (from its intent's extras)
     * or of a support Fragment (from its arguments), superclasses included.
     */
    public void inject(Object target) {
        // Any other kind of target leaves extras null, so the inject call below returns at once.
        Bundle extras = null;
        if (target instanceof Activity) {
            extras = ((Activity) target).getIntent().getExtras();
        } else if (target instanceof Fragment) {
            extras = ((Fragment) target).getArguments();
        }
        inject(extras, target);
    }

    public void inject(Bundle extras, Object target) {
        if (extras == null) {
            return;
        }
        // Walks up the class chain so that fields declared in base activities or fragments are
        // filled too, starting with the most derived class.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                RequestParam param = field.getAnnotation(RequestParam.class);
                if (param == null && field.getAnnotation(PathVariable.class) == null) {
                    continue;
                }
                // The key is the RequestParam value when it is non-empty, and otherwise the field
                // name; a PathVariable-only field always uses its field name. For example,
                // @RequestParam("id") on a field named lectureId reads the extra "id".
                Object value = extras.get(param != null && param.value().length() > 0 ? param.value() : field.getName());
                // Alternate keys apply only to RequestParam fields, and they are tried in order
                // until one gives a value.
                for (int i = 0; value == null && param != null && i < param.alternate().length; i++) {
                    value = extras.get(param.alternate()[i]);
                }
                // A missing extra leaves the field with the value it already had.
                if (value == null) {
                    continue;
                }
                try {
                    // Lets private fields be written. If a value can't be converted, such as "abc"
                    // for an int field, the exception is logged and only that field is skipped.
                    field.setAccessible(true);
                    field.set(target, convert(value, field));
                } catch (Exception e) {
                    Log.e("Router", "cannot inject " + field.getName(), e);
                }
            }
        }
    }

    /**
     * Extras put by the router are Strings: numbers and booleans are parsed, any other type is
     * read from the JSON that toQueryString wrote. Extras of other kinds are set as they are.
     */
    private Object convert(Object value, Field field) {
        Class<?> type = field.getType();
        // Non-String extras, and String or Object fields, are used without conversion; if such a
        // value doesn't fit the field's type, field.set throws and inject logs it.
        if (!(value instanceof String) || type == String.class || type == Object.class) {
            return value;
        }
        String s = (String) value;
        // For an int field, "12" becomes the boxed 12, and field.set unboxes it into the
        // primitive.
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(s);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(s);
        } else if (type == boolean.class || type == Boolean.class) {
            // This never throws: any text other than "true", in any letter case, becomes false.
            return Boolean.valueOf(s);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(s);
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(s);
        }
        // Passing the generic type lets a field such as List<Long> read "[1,2]" with its element
        // type kept.
        return gson.fromJson(s, field.getGenericType());
    }

    public String buildQuery(Map<String, ?> params) {
        return toQueryString(params);
    }

    /**
     * "a=1&b=x", URL-encoded; Strings, numbers and booleans as text, any other value as JSON. A
     * null value is left out.
     */
    public static String toQueryString(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        // Pairs appear in the map's own iteration order.
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            // A left-out key means inject later leaves the receiving field at its default.
            if (value == null) {
                continue;
            }
            // For example, id 12, name "a b" and ids [1,2] give "id=12", "name=a+b" and
            // "ids=%5B1%2C2%5D". The JSON text is what convert reads back with Gson.
            String text = value instanceof String || value instanceof Number || value instanceof Boolean
                    ? String.valueOf(value) : getInstance().gson.toJson(value);
            // "&" goes only between pairs, so an empty map, or one holding only nulls, gives "".
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(text));
        }
        return sb.toString();
    }

    /**
     * URLEncoder writes a space as "+", which URLDecoder in RouteTarget turns back into a space.
     */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
