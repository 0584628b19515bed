package com.vallenix.android.module.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.course.activity.SubjectSelectActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.R;
import unnamed.Router;

/** A new user's exam subjects (route /subject/select): the candidate subjects of the course set load. */
@RunWith(RobolectricTestRunner.class)
public class SubjectSelectTest {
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

    @Test
    public void newUserSeesCandidateSubjects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900001901");
        Router.getInstance().open(app, "/subject/select?canBack=true");
        SubjectSelectActivity select = Robolectric.buildActivity(SubjectSelectActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ViewGroup candidates = select.findViewById(R.id.candidate_subjects);
        waitFor(() -> select.findViewById(R.id.save_btn).getVisibility() == View.VISIBLE);
        assertTrue(candidates.getChildCount() > 0);
    }
}
