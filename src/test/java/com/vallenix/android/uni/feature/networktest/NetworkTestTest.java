package com.vallenix.android.uni.feature.networktest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.profile.InClassEnvironmentTestActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The live-class network test (from the in-class environment page): with the test room's ticket the engine enters it and listens 30 s; the stand-in engine reports no traffic, so the network is found unfit. */
public class NetworkTestTest extends AppTest {

    @Test
    public void testEntersTheTestRoomAndEndsAfterItsWindow() throws Exception {
        SignIn.register("13900000176");
        Application app = RuntimeEnvironment.getApplication();
        // the user has let the app use the microphone
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = new String[] {Manifest.permission.RECORD_AUDIO};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        InClassEnvironmentTestActivity environment = Robolectric.buildActivity(InClassEnvironmentTestActivity.class).setup().get();
        environment.findViewById(R.id.network_test).performClick();
        NetworkTestActivity test = Robolectric.buildActivity(NetworkTestActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        test.findViewById(R.id.test_btn).performClick();
        // the ticket arrives, the engine enters the room and the 30 s window is scheduled
        await(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis() >= 20000);
        assertEquals(View.GONE, test.findViewById(R.id.unavailable_area).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, test.findViewById(R.id.unavailable_area).getVisibility());
    }
}
