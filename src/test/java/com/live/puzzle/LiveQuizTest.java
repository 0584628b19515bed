package com.live.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.live.puzzle.common.LiveDelegate;
import com.live.puzzle.common.YuanLive;
import com.live.puzzle.http.UserManager;
import com.live.puzzle.ui.MainActivity;
import com.live.puzzle.ui.RankActivity;
import com.live.puzzle.utils.ShareUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

import stubserver.StubServer;
import unnamed.PreferenceUtils;

/** The quiz entry (config, then login, then the lobby) and the rankings it leads to. */
@RunWith(RobolectricTestRunner.class)
// UniApplication does not compile yet: a plain Application, and the quiz set up as UniApplication does.
@Config(application = Application.class)
public class LiveQuizTest {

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

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** UniApplication's delegate, as far as these screens use it. */
    static class AppDelegate implements LiveDelegate {
        public List<Cookie> getCookie(URI uri) { return new ArrayList<>(); }
        public void addCookie(URI uri, Cookie cookie) { }
        public void initWindow(Window window) { }
        public void setStatusBarReplacer(Activity activity, View view, boolean blackFont) { }
        public void shareImage(FragmentActivity activity, Bitmap bmp, ShareUtil.SHARE_MEDIA media) { }
        public String getAvatarUrl(String url) { return url; }
        public String getSolarRootUrl() { return "http://livepuzzle.example/"; }
        public void toWebActivity(Activity activity, String url) { }
        public void handleProgressDialog(Activity activity, boolean show) { }
        public void statistics(String arg) { }
    }

    private static void enter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.setApplication(app);
        YuanLive.getInstance().init(app, new AppDelegate());
        YuanLive.getInstance().getConfig(new WeakReference<>(app));
        waitFor(() -> UserManager.getIns().isLogin());
    }

    @Test
    public void entryLogsInAndOpensTheLobby() throws Exception {
        enter();
        assertEquals(7, UserManager.getIns().getUser().getUserId());
        Intent lobby = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), lobby.getComponent().getClassName());
    }

    @Test
    public void rankingPutsTheTopThreeInTheHeaderAndMeFourth() throws Exception {
        enter();
        final Activity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        final RecyclerView list = rank.findViewById(R.id.mRecyclerView);
        waitFor(() -> ((TextView) rank.findViewById(R.id.tvIndex)).getText().length() > 0
                && list.getAdapter().getItemCount() == 4);
        assertEquals("阿青", ((TextView) rank.findViewById(R.id.tvNick1)).getText().toString());
        assertEquals("小周", ((TextView) rank.findViewById(R.id.tvNick3)).getText().toString());
        // header row + three rows from rank 4: me, then two players below me.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("4", ((TextView) rank.findViewById(R.id.tvIndex)).getText().toString());
        assertTrue(((TextView) rank.findViewById(R.id.tvBalance)).getText().toString().contains("10"));
    }
}
