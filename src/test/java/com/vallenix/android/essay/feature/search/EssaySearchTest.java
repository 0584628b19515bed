package com.vallenix.android.essay.feature.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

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
import unnamed.LoadMoreAdapter;
import unnamed.R;
import unnamed.Router;

/**
 * Essay search: one word typed in the search bar finds the paper on that topic in one tab and the
 * question that asks about it in the other.
 */
@RunWith(RobolectricTestRunner.class)
public class EssaySearchTest {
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

    private static Object first(SearchBaseFragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.list_view);
        return ((LoadMoreAdapter) list.getAdapter()).getItem(0);
    }

    @Test
    public void aWordFindsAPaperAndAQuestion() throws Exception {
        Router.getInstance().open(app, "/essay/search");
        EssaySearchActivity activity = Robolectric.buildActivity(EssaySearchActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        EditText edit = activity.findViewById(R.id.search_bar_edit);
        edit.setText("乡村振兴");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        SearchQuestionListFragment questions = null;
        SearchPaperListFragment papers = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            questions = f instanceof SearchQuestionListFragment ? (SearchQuestionListFragment) f : questions;
            papers = f instanceof SearchPaperListFragment ? (SearchPaperListFragment) f : papers;
        }
        SearchQuestionListFragment q = questions;
        SearchPaperListFragment p = papers;
        await(() -> q.countView.getText().length() > 0 && p.countView.getText().length() > 0);
        assertEquals("共搜到 1 条相关结果", q.countView.getText().toString());
        assertEquals(10102, ((SearchQuestionItem) first(q)).getQuestionId());
        assertEquals("共搜到 1 条相关结果", p.countView.getText().toString());
        assertEquals(101, ((SearchPaperItem) first(p)).getPaperId());
    }
}
