package com.vallenix.android.uni.feature.miniMkds;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.feature.miniMkds.activity.MiniMkdsInstructionActivity;
import com.vallenix.android.uni.feature.miniMkds.activity.MiniMkdsQuestionActivity;
import com.vallenix.android.uni.feature.miniMkds.activity.MiniMkdsReportActivity;
import com.vallenix.android.uni.fragment.UniQuestionFragment;
import com.vallenix.android.uni.ui.question.OptionItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import unnamed.Router;

/** The mini mock (route /{course}/miniJam/latest): after its guide, the one to do starts on its sheet; answered and submitted, the entry then opens its report. */
@RunWith(RobolectricTestRunner.class)
public class MiniMockTest {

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

    private static void tap(FragmentActivity activity, int index, int option) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UniQuestionFragment && f.getArguments().getInt("arrayIndex") == index) {
                List<OptionItem> items = new ArrayList<>();
                collect(f.getView(), items);
                items.get(option).performClick();
                return;
            }
        }
        throw new AssertionError("no question page " + index);
    }

    private static void collect(View view, List<OptionItem> found) {
        if (view instanceof OptionItem) {
            found.add((OptionItem) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    @Test
    public void startAnswerAndReport() throws Exception {
        Activity login = StartApp.launch();
        login.findViewById(R.id.tourist).performClick();
        Activity home = StartApp.follow(login);

        Router.getInstance().open(home, "/xingce/miniJam/latest");
        Activity guide = StartApp.follow(home); // shown before the first mini mock
        assertEquals(MiniMkdsInstructionActivity.class, guide.getClass());
        guide.findViewById(R.id.next).performClick();
        MiniMkdsQuestionActivity exam = (MiniMkdsQuestionActivity) StartApp.follow(guide);
        // Questions 101 (answer 0) and 104 (answer 2): right, wrong.
        tap(exam, 0, 0);
        StartApp.follow(exam);
        tap(exam, 1, 0);
        StartApp.follow(exam);
        exam.findViewById(R.id.commit).performClick();
        Activity after = StartApp.follow(exam);

        Router.getInstance().open(after, "/xingce/miniJam/latest");
        assertEquals(MiniMkdsReportActivity.class, StartApp.follow(after).getClass());
    }
}
