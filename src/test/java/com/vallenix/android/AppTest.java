package com.vallenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The tests' start: the manifest's application on the stand-in server (the settings point the app at it and hand
 * the app its public key), waits for results on the main looper and for the screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        System.setProperty("app.server.port", String.valueOf(server.port()));
        System.setProperty("app.server.key", server.publicKey());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The stand-in server of this test class. */
    protected static StubServer server() {
        return server;
    }

    /** Runs the main looper until done holds, for up to 20 s. */
    protected static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (up to 20 s), and asserts that it did. */
    protected static void awaitTrue(BooleanSupplier done) throws Exception {
        boolean[] met = {false};
        await(() -> met[0] = done.getAsBoolean());
        assertTrue(met[0]);
    }

    /** The next screen the app starts. */
    protected static Intent nextStarted() throws Exception {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(intent[0]);
        return intent[0];
    }

    /** The next screen the app starts, checked to be of the given type and set up. */
    protected static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
