/*
 * Follows an offline-class check-in from enrolment to the seat. The test builds a lecture with id
 * 101 and asks LectureRouter to start the service screen for a result from a bare activity. The QR
 * bitmap and the arrangement text are checked first. The check-in is then recorded on the server
 * routes, and the screen must show its success dialog and set RESULT_OK. The info view leads to
 * RegisterInfoActivity, whose seat and bus numbers are compared.
 */
package com.vallenix.android.uni.feature.xianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.UniFeatureRoutes;
import unnamed.LectureRouter;

/** Offline class check-in (route /{kePrefix}/lecture/{lectureId}/xianxia): the arrangement and the QR code are shown until the staff scan it; then the bus and seat follow. */
public class CheckInTest extends AppTest {

    @Test
    public void qrCodeUntilScannedThenBusAndSeat() throws Exception {
        User user = SignIn.register("13900000201");
        Application app = RuntimeEnvironment.getApplication();
        // A bare Activity acts as the caller, so that the intent it starts for a result can be
        // read from its shadow.
        Activity episodes = Robolectric.buildActivity(Activity.class).setup().get();
        Lecture lecture = new Lecture();
        lecture.setId(101);
        lecture.setTitle("Interview class");
        // As the lecture's episode list does for an offline class.
        LectureRouter.toEnroll(episodes, "gwy", lecture, 3, 15);
        // The service screen is started for a result, so its intent comes from the caller's result
        // queue and not from the application's.
        LectureServiceActivity service = Robolectric.buildActivity(LectureServiceActivity.class,
                shadowOf(episodes).getNextStartedActivityForResult().intent).setup().get();
        ImageView qr = service.findViewById(R.id.qr_code_view);
        // The QR code is drawn some time after setup, so the test waits for a BitmapDrawable to be
        // set.
        await(() -> qr.getDrawable() instanceof BitmapDrawable);
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        // The arrangement: the check-in's place and time, as offline_lectures.json has them.
        assertEquals("地点：Hall 2, Training Centre, 8 College Road",
                ((TextView) service.findViewById(R.id.register_address_view)).getText().toString());
        // 1970 is the year of epoch time 0, which is what a check-in time that failed to load
        // would show.
        assertFalse(((TextView) service.findViewById(R.id.register_time_view)).getText().toString().contains("1970"));

        // This records the scan on the server for this user and lecture 101. The screen has to
        // notice it by itself; the test only waits for the dialog.
        UniFeatureRoutes.checkIn(user.getId(), 101);
        await(() -> service.getSupportFragmentManager().findFragmentByTag("RegisterSuccDialog") != null);
        // RESULT_OK goes back to the caller once check-in succeeds.
        assertEquals(Activity.RESULT_OK, shadowOf(service).getResultCode());

        service.findViewById(R.id.register_info_view).performClick();
        RegisterInfoActivity car = Robolectric.buildActivity(RegisterInfoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView seat = car.findViewById(R.id.seat_number_view);
        // The seat arrives after the screen starts, so the test waits for text before comparing.
        await(() -> seat.getText().length() > 0);
        assertEquals("1", seat.getText().toString());
        assertEquals("3号车（A-12345）", ((TextView) car.findViewById(R.id.bus_number_view)).getText().toString());
    }
}
