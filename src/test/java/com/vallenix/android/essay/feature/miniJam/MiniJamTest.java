package com.vallenix.android.essay.feature.miniJam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.vallenix.android.essay.feature.smartcheck.data.ExerciseReport;
import com.vallenix.android.module.account.SignIn;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.ExerciseReportRequest;
import unnamed.Router;

/**
 * The mini jam: its landing page sends the user to the open mini jam (its one question), whose
 * exercise ends in the mini jam report.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniJamTest {
    private static StubServer server;
    private Application app;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        System.setProperty("app.server.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SignIn.tourist();
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() throws Exception {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            await(() -> true);
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void openMiniJamRunsToItsReport() throws Exception {
        Router.getInstance().open(app, "/shenlun/miniJam/latest");
        Robolectric.buildActivity(EssayMiniJamInfoActivity.class, nextStarted()).setup().visible();
        // First time: the tips page, carrying the mini jam's question (10201 of paper 102).
        Intent tips = nextStarted();
        assertEquals(EssayMiniJamExerciseTipsActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals("10201", String.valueOf(tips.getExtras().get("sheetId")));

        Router.getInstance().open(app, "/essay/minijam/exercise?paperId=102&sheetId=10201&questionType=25&from=mini.jam");
        Robolectric.buildActivity(EssayMiniJamExerciseActivity.class, nextStarted()).setup().visible();
        Intent report = nextStarted();
        assertEquals(EssayMiniJamReportActivity.class.getName(), report.getComponent().getClassName());
        long exerciseId = Long.parseLong(String.valueOf(report.getExtras().get("exerciseId")));
        assertEquals(102, ((ExerciseReport) new ExerciseReportRequest(exerciseId).syncCall(null)).getPaperId());
    }
}
