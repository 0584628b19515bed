package com.vallenix.android.uni.feature.mijuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.module.pay.activity.BuyActivity;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.MijuanNavigator;

/** The secret paper (menu "s_paper"): unpaid, answering stays locked and the buy button leads to the class's pay page. */
@RunWith(RobolectricTestRunner.class)
public class SecretPaperTest {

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

    @Test
    public void unpaidPaperStaysLocked() throws Exception {
        Activity login = StartApp.launch();
        login.findViewById(R.id.tourist).performClick();
        Activity home = StartApp.follow(login);
        Application app = RuntimeEnvironment.getApplication();

        MijuanNavigator.openDetail(home);
        MijuanDetailActivity detail = Robolectric.buildActivity(MijuanDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView title = detail.findViewById(R.id.title_view);
        for (int i = 0; i < 400 && title.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("Secret paper: the last mock before the exam", title.getText().toString());
        assertFalse(detail.findViewById(R.id.answer_button).isEnabled());
        View buy = detail.findViewById(R.id.buy_button);
        assertEquals(View.VISIBLE, buy.getVisibility());

        buy.performClick();
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("801", pay.getStringExtra("lectureId"));
    }
}
