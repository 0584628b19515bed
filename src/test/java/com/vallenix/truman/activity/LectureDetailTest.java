package com.vallenix.truman.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import unnamed.Router;

/** A lecture's detail page (route /{ke}/lecture/detail/{id}): buy goes to the pay screen; a tourist gets the sign-up dialog instead. */
@RunWith(RobolectricTestRunner.class)
public class LectureDetailTest {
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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The detail of lecture 103 (not bought), opened through the router; its buy button once the lecture is loaded. */
    private static View buyButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/sydw/lecture/detail/103");
        Intent open = shadowOf(app).getNextStartedActivity();
        LectureDetailActivity detail = Robolectric.buildActivity(LectureDetailActivity.class, open).setup().get();
        View[] buy = new View[1];
        waitFor(() -> (buy[0] = detail.findViewById(R.id.bottom_btn_buy)) != null && buy[0].isShown());
        return buy[0];
    }

    @Test
    public void buyOpensThePayScreen() throws Exception {
        SignIn.register("13800000031");
        buyButton().performClick();
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.vallenix.android.module.pay.activity.BuyActivity", pay.getComponent().getClassName());
    }

    @Test
    public void touristGetsTheSignUpDialog() throws Exception {
        SignIn.tourist();
        buyButton().performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
