package com.vallenix.android.essay.feature.question.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.vallenix.android.essay.feature.home.EssayCategory;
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
import unnamed.EssayQuestionAdapter;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;

/**
 * The single questions of an essay category: listed from the server, and a tap by a user with no
 * corrections left meets the correction-count reminder instead of the exercise.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionListTest {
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

    @Test
    public void categoryQuestionsAreListedAndGuardedByTheCorrectionCount() throws Exception {
        EssayCategory category = new Gson().fromJson("{\"type\":1,\"name\":\"归纳概括\"}", EssayCategory.class);
        Router.getInstance().route(app, new RouteRequest.Builder().setUrl("/essay/question/list")
                .putParam("essayCategory", category).build());
        // Not made visible: the list's pull-to-refresh scroller would spin on Robolectric's still clock.
        QuestionListActivity activity = Robolectric.buildActivity(QuestionListActivity.class,
                shadowOf(app).getNextStartedActivity()).create().start().resume().get();
        RecyclerView list = activity.findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The two 归纳概括 questions of essay.json, and the footer.
        EssayQuestionAdapter adapter = (EssayQuestionAdapter) list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        assertEquals(10101, ((EssayQuestion) adapter.getItem(0)).getQuestionId());
        assertEquals(10201, ((EssayQuestion) adapter.getItem(1)).getQuestionId());

        adapter.onQuestionClick((EssayQuestion) adapter.getItem(0));
        await(() -> true);
        boolean reminded = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            reminded |= f instanceof SingleCorrectLeftCountRemindDialog;
        }
        assertTrue(reminded);
    }
}
