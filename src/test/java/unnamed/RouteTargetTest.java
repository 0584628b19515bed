/*
 * RouteTarget patterns are matched against java.net.URI values, and Router.toQueryString output is
 * decoded back through RouteTarget.getParams. Brace variables take the matching segment as a
 * string, query values also come back as strings, and a list comes back as its bracketed text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** Route matching and the query string round trip, without Android. */
public class RouteTargetTest {

    @Test
    public void matchesPathVariablesAndQuery() {
        RouteTarget target = new RouteTarget("/{kePrefix}/lecture/{lectureId}/episode/list", Integer.MAX_VALUE, Object.class);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("onlyWaitList", true);
        // The space and the ampersand must be encoded by toQueryString; otherwise the & would
        // split the value into a second parameter on the way back.
        params.put("title", "a b&c");
        params.put("ids", Arrays.asList(1, 2));
        URI uri = URI.create("/gwy/lecture/42/episode/list?" + Router.toQueryString(params));

        assertTrue(target.matches(uri));
        Map<String, Object> got = target.getParams(uri);
        assertEquals("gwy", got.get("kePrefix"));
        assertEquals("42", got.get("lectureId"));
        assertEquals("true", got.get("onlyWaitList"));
        assertEquals("a b&c", got.get("title"));
        assertEquals("[1,2]", got.get("ids"));

        // A missing last segment, or a literal segment that differs, fails the match, so the
        // segment count and the literal text must both agree.
        assertFalse(target.matches(URI.create("/gwy/lecture/42/episode")));
        assertFalse(target.matches(URI.create("/gwy/lectures/42/episode/list")));
    }

    @Test
    public void fragmentAndRelativePatterns() {
        // The pattern's "#" part is matched against the fragment of a full url with host. A
        // pattern without a leading slash matches a relative URI that carries a query.
        assertTrue(new RouteTarget("/#/lecturedetail/{kePrefix}/{lectureId}", 1, Object.class)
                .matches(URI.create("https://m.example/#/lecturedetail/gwy/7")));
        assertTrue(new RouteTarget("lecture/search", 1, Object.class)
                .matches(URI.create("lecture/search?searchType=2")));
        assertTrue(new RouteTarget("/browser", 1, Object.class)
                .matches(URI.create("/browser?url=" + "http%3A%2F%2Fa.example%2F")));
    }
}
