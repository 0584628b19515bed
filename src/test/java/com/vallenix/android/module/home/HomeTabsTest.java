package com.vallenix.android.module.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.home.activity.DiscoveryActivity;
import com.vallenix.android.module.home.tiku.TikuHomeActivity;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The question-bank home tab shows the quiz's keypoint tree; the discovery tab lists articles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        System.setProperty("app.server.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The first list (RecyclerView or AdapterView) under the root with at least one shown item, waiting for it. */
    private static View filledList(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            View list = find(activity.getWindow().getDecorView());
            if (list != null) {
                return list;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return null;
    }

    private static View find(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null && ((RecyclerView) view).getAdapter().getItemCount() > 0
                || view instanceof AdapterView && ((AdapterView) view).getCount() > 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tikuHomeShowsKeypointTree() throws Exception {
        SignIn.register("13900001902");
        TikuHomeActivity home = Robolectric.buildActivity(TikuHomeActivity.class).setup().get();
        assertNotNull(filledList(home));
    }

    @Test
    public void discoveryListsArticles() throws Exception {
        SignIn.tourist();
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        assertNotNull(filledList(discovery));
    }
}
