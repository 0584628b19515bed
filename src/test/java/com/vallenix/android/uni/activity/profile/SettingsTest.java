package com.vallenix.android.uni.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.PageNavigator;
import unnamed.PathBuilder;

/** Settings (profile header): clearing the cache deletes downloads nothing refers to; feedback refuses an empty text and sends a written one; about checks the version. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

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

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void cleanCacheFeedbackAndAbout() throws Exception {
        SignIn.register("13900000141");
        final File stale = new File(PathBuilder.courseDir("gwy") + "/77/1/video.bin");
        stale.getParentFile().mkdirs();
        new FileOutputStream(stale).close();
        PageNavigator.startPage(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        Activity settings = StartApp.follow(null);

        settings.findViewById(R.id.clean_cache).performClick();
        idleUntil(() -> !stale.exists() && "空间清理完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stale.exists());
        assertEquals("空间清理完成", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.feedback).performClick();
        final Activity feedback = StartApp.follow(settings);
        feedback.findViewById(R.id.feedback_btn).performClick();
        assertEquals(feedback.getString(R.string.tip_feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feedback)).setText("The timer keeps running after submit.");
        feedback.findViewById(R.id.feedback_btn).performClick();
        idleUntil(feedback::isFinishing);
        assertTrue(feedback.isFinishing());

        settings.findViewById(R.id.about).performClick();
        Activity about = StartApp.follow(settings);
        about.findViewById(R.id.cell_version).performClick(); // no newer version known: "latest" is said
        assertEquals(about.getString(R.string.title_check_version_latest), ShadowToast.getTextOfLatestToast());
    }
}
