/*
 * The route tables are built here, and their route count must equal the size of Router's private
 * routeTargets list, read by reflection. Each loaded route is turned into a concrete path, with
 * every brace variable replaced by "v" plus its segment index and a from=walk query added. The
 * path is opened, and the started intent is compared with the route's target class and extras.
 * Mismatches are collected, so a single failure lists them all. The other two tests follow one
 * route into a created activity, and links clicked inside the browser screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import android.webkit.WebView;

import com.vallenix.android.AppTest;
import com.vallenix.android.jiakao.keypointitems.KeyPointItemsActivity;
import com.vallenix.android.moment.detail.PostDetailActivity;
import com.vallenix.android.uni.activity.addon.WebBrowseActivity;
import com.vallenix.truman.activity.LectureDetailActivity;
import com.vallenix.android.router.route.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The application's start loads the 16 route tables; every route opens its own screen with its path variables. */
public class RouterTablesTest extends AppTest {

    @Test
    public void everyRouteOfTheTablesOpensItsActivity() throws Exception {
        // These must be the same tables the application's start loaded; a table missing on either
        // side breaks the count comparison.
        RouteProvider[] tables = {new VallenixRouter(), new VallenixRouter_account(), new VallenixRouter_address(),
                new VallenixRouter_app(), new VallenixRouter_course(), new VallenixRouter_easemob(),
                new VallenixRouter_essay(), new VallenixRouter_feed(), new VallenixRouter_im(),
                new VallenixRouter_jiakao(), new VallenixRouter_moment(), new VallenixRouter_pay(),
                new VallenixRouter_pickimage(), new VallenixRouter_pk(), new VallenixRouter_video(),
                new VallenixRouter_vip()};
        int count = 0;
        for (RouteProvider table : tables) {
            count += table.routeList().size();
        }
        Field loadedField = Router.class.getDeclaredField("routeTargets");
        loadedField.setAccessible(true);
        // The list is copied, so the one read from Router is not used directly while routes are
        // opened.
        List<RouteTarget> loaded = new ArrayList<>((List<RouteTarget>) loadedField.get(Router.getInstance()));
        assertEquals(count, loaded.size());

        Field segmentsField = RouteTarget.class.getDeclaredField("segments");
        segmentsField.setAccessible(true);
        Application app = RuntimeEnvironment.getApplication();
        List<String> wrong = new ArrayList<>();
        for (RouteTarget target : loaded) {
            // Cloned because segments are overwritten below; writing into the private array would
            // alter the route itself.
            String[] segments = ((String[]) segmentsField.get(target)).clone();
            List<String> variables = new ArrayList<>();
            for (int i = 0; i < segments.length; i++) {
                // A segment such as {lectureId} records lectureId as a variable and becomes "v"
                // plus its index, so every variable's value starts with "v".
                if (segments[i].startsWith("{")) {
                    variables.add(segments[i].substring(1, segments[i].length() - 1));
                    segments[i] = "v" + i;
                }
            }
            // the query goes before a "#" fragment route
            String path = String.join("/", segments).replaceFirst("^(/?[^#]*?)(#|$)", "$1?from=walk$2");
            // open must report success for every generated path; the intent it started is then
            // taken from the shadow application's queue.
            assertTrue(path, Router.getInstance().open(app, path));
            Intent intent = shadowOf(app).getNextStartedActivity();
            boolean right = intent.getComponent().getClassName().equals(target.getTargetClass().getName())
                    && "walk".equals(intent.getStringExtra("from"));
            for (String variable : variables) {
                right &= intent.getStringExtra(variable).startsWith("v");
            }
            if (!right) {
                wrong.add(path + " -> " + intent.getComponent().getClassName());
            }
        }
        // The comparison is against an empty list, so the failure message shows every wrong path
        // at once.
        assertEquals(new ArrayList<String>(), wrong);
    }

    @Test
    public void openedActivityHasItsPathVariablesInjected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The path segment 301 has to come out as the int field keypointId once the activity is
        // created.
        Router.getInstance().open(app, "/jiakao/3/keypoints/301/items");
        KeyPointItemsActivity activity = Robolectric.buildActivity(KeyPointItemsActivity.class,
                shadowOf(app).getNextStartedActivity()).create().get();
        Field keypointId = KeyPointItemsActivity.class.getDeclaredField("keypointId");
        keypointId.setAccessible(true);
        assertEquals(301, keypointId.getInt(activity));
    }

    @Test
    public void linksOfThePageInTheBrowserOpenInAppScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // The page url is encoded so its colon and slashes stay inside the url parameter.
        Router.getInstance().open(app, "/browser?url=" + Uri.encode("http://127.0.0.1:" + System.getProperty("app.server.port") + "/page.html"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through resume, so the web view has loaded the page before
        // its shadow is read.
        WebBrowseActivity browser = Robolectric.buildActivity(WebBrowseActivity.class, intent).setup().get();
        WebView webView = browser.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://127.0.0.1:" + System.getProperty("app.server.port") + "/page.html", shadow.getLastLoadedUrl());

        // a link to a route of the app
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://m.app.example/moment/post/detail/9"));
        // A link on another host whose path matches a route opens that route, with the last
        // segment as postId. The intent is started from the browser activity, so its shadow holds
        // it.
        Intent post = shadowOf(browser).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("9", post.getStringExtra("postId"));
        // a ke:// link that no route matches goes to the dispatcher
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "ke://lectures/42"));
        Intent lecture = shadowOf(browser).getNextStartedActivity();
        assertEquals(LectureDetailActivity.class.getName(), lecture.getComponent().getClassName());
        assertEquals("42", lecture.getStringExtra("lectureId"));
        assertEquals("from.browser", lecture.getStringExtra("from"));
    }
}
