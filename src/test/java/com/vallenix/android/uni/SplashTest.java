/*
 * Checks that the launcher's splash, with no stored user, starts the login screen exactly once
 * even when it is paused and resumed during its delay.
 */
package com.vallenix.android.uni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.activity.LoginRegisterActivity;
import com.vallenix.android.uni.activity.portal.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The splash with no user stored: paused and resumed before its delay ends, it still goes on to login once.
 */
public class SplashTest extends AppTest {

    @Test
    public void pausedBeforeItGoesOnGoesOnOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() creates, starts and resumes the screen. The pause and resume that follow run
        // before any main-looper time passes, so they fall inside the splash's delay.
        Robolectric.buildActivity(WelcomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().pause().resume();
        // Moving the looper clock 3 s ahead runs every message due in that span, including a
        // delayed start queued at creation and any queued on resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second start would show up here as a non-null intent.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
