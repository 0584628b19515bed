package com.vallenix.android.uni.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.module.account.api.LoginApi;
import com.vallenix.android.uni.data.question.report.ExerciseReport;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.CourseManager;
import unnamed.NetworkManager;
import unnamed.R;
import unnamed.Router;

/**
 * The exercise report (route /{coursePrefix}/report): the score and right/wrong counts come from
 * the answers the stand-in server stored, and "view all" opens the solutions.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    private static final MediaType JSON = MediaType.parse("application/json");
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        System.setProperty("app.server.port", String.valueOf(server.port()));
        app = RuntimeEnvironment.getApplication();
        new LoginApi(RegUtils.AccountType.MOBILE, "13800000001", "demo1234").syncCall(null);
        CourseManager.getInstance().reloadCourses();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Posts to the stand-in server in the signed-in session, as the question screen would. */
    private String post(String path, String json) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + path)
                .post(RequestBody.create(JSON, json)).build();
        return NetworkManager.getInstance().getHttpClient().newCall(request).execute().body().string();
    }

    private static String choice(int index, String choice) {
        return "{\"questionIndex\":" + index + ",\"time\":10,\"answer\":{\"type\":201,\"choice\":\"" + choice + "\"}}";
    }

    @Test
    public void submittedExerciseShowsItsScoreAndOpensSolutions() throws Exception {
        // Three questions of keypoint 10's tree, as a non-paper exercise: two right, one wrong.
        JsonObject exercise = new JsonParser().parse(
                post("/android/xingce/exercises?keypointId=10&limit=3&type=3", "{}")).getAsJsonObject();
        int id = exercise.get("id").getAsInt();
        post("/android/xingce/async/exercises/" + id + "/incr",
                "[" + choice(0, "0") + "," + choice(1, "0") + "," + choice(2, "9") + "]");
        post("/android/xingce/async/exercises/" + id + "/submit?status=1", "{}");

        Router.getInstance().open(app, "/xingce/report?exerciseId=" + id);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().visible().get();
        for (int i = 0; i < 100 && activity.exerciseReport == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();

        ExerciseReport report = activity.exerciseReport;
        assertNotNull(report);
        assertEquals(2, report.getCorrectCount());
        assertEquals(3, report.getQuestionCount());
        assertEquals(66.7, report.getScore(), 0.1);

        activity.findViewById(R.id.all_btn).performClick();
        Intent solution = shadowOf(app).getNextStartedActivity();
        assertNotNull(solution);
        assertEquals(SolutionActivity.class.getName(), solution.getComponent().getClassName());
    }
}
