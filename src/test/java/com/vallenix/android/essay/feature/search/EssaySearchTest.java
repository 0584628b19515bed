package com.vallenix.android.essay.feature.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.essay.feature.exercise.activity.EssayExerciseTest;
import com.vallenix.android.module.account.api.LoginApi;
import com.vallenix.android.router.route.VallenixRouter_essay;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import unnamed.LoadMoreAdapter;
import unnamed.NetworkManager;
import unnamed.R;
import unnamed.Router;
import unnamed.UbbTestRuntime;

/**
 * Essay search: one word typed in the search bar finds the paper on that topic in one tab and the
 * question that asks about it in the other.
 */
@RunWith(RobolectricTestRunner.class)
// UniApplication does not compile yet: a plain Application with what it would set up for this screen.
@Config(application = Application.class)
public class EssaySearchTest {
    /** The route table the Router loads by name, compiled along with the screens it names. */
    static final Class<?> ROUTES = VallenixRouter_essay.class;
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        System.setProperty("app.server.port", String.valueOf(server.port()));
        app = RuntimeEnvironment.getApplication();
        UbbTestRuntime.install(app);
        Router.getInstance().init(app);
        NetworkManager.getInstance().setDelegate(new EssayExerciseTest.CookieDelegate());
        new LoginApi(RegUtils.AccountType.MOBILE, "13800000001", "demo1234").syncCall(null);
    }

    @After
    public void tearDown() {
        server.stop();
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
