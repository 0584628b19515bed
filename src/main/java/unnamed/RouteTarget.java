package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One route: a path pattern whose "{name}" segments match any one segment, the priority (lower
 * is tried first) and the activity it opens.
 */
public class RouteTarget {
    private final String[] segments;
    private final int priority;
    private final Class<?> targetClass;

    public RouteTarget(String pattern, int priority, Class<?> targetClass) {
        this.segments = pattern.split("/");
        this.priority = priority;
        this.targetClass = targetClass;
    }

    public int getPriority() {
        return priority;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public boolean matches(URI uri) {
        return matchPath(uri, null);
    }

    /**
     * The path variables and the query parameters, decoded. A query parameter does not replace a
     * path variable of the same name.
     */
    public Map<String, Object> getParams(URI uri) {
        Map<String, Object> params = new HashMap<>();
        String query = uri.getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int pos = pair.indexOf('=');
                if (pos > 0) {
                    params.put(decode(pair.substring(0, pos)), decode(pair.substring(pos + 1)));
                } else if (pair.length() > 0) {
                    params.put(decode(pair), "");
                }
            }
        }
        matchPath(uri, params);
        return params;
    }

    /**
     * A "#" fragment counts as part of the path, so "/#/lecturedetail/{kePrefix}/{lectureId}"
     * matches links of a web page that routes by fragment.
     */
    private boolean matchPath(URI uri, Map<String, Object> variables) {
        String path = uri.getRawPath();
        if (path == null) {
            return false;
        }
        if (uri.getRawFragment() != null) {
            path = path + "#" + uri.getRawFragment();
        }
        String[] parts = path.split("/");
        if (parts.length != segments.length) {
            return false;
        }
        for (int i = 0; i < parts.length; i++) {
            String segment = segments[i];
            if (segment.startsWith("{") && segment.endsWith("}")) {
                if (parts[i].length() == 0) {
                    return false;
                }
                if (variables != null) {
                    variables.put(segment.substring(1, segment.length() - 1), decode(parts[i]));
                }
            } else if (!segment.equals(parts[i])) {
                return false;
            }
        }
        return true;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
