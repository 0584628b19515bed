/*
 * Tests the banner at the head of the papers list in two ways. The first test waits until the
 * wrapped PaperListAdapter reports one header, clicks the banner image, and expects MemberActivity
 * to be the next started component. The second points RxJava's IO scheduler at a queue so the
 * banner's request cannot run yet. It destroys the papers activity first, then drains the queue on
 * another thread. No throwable may reach RxJava's global error handler. The RxJava hooks set there
 * are global, so they are cleared and reset before the final assertion.
 */
package com.vallenix.android.uni.activity.paper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.vip.membercenter.MemberActivity;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.ui.paper.PaperListAdapter;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.CourseManager;
import unnamed.PageNavigator;

/** The recommended papers' banner (the course's banner of type 2): it heads the list, and a tap opens its url's route. */
public class PaperBannerTest extends AppTest {

    @Test
    public void bannerHeadsTheListAndOpensItsUrl() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        PageNavigator.openPapers(home, CourseManager.getInstance().getCurrentCourseId());
        PapersActivity papers = next(PapersActivity.class);
        ListView list = papers.findViewById(R.id.list_view);
        PaperListAdapter adapter = (PaperListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The ListView's adapter is a HeaderViewListAdapter, so the banner count is read from the
        // PaperListAdapter it wraps. The count becomes 1 once the banner has loaded.
        awaitTrue(() -> adapter.getHeaderCount() == 1);
        adapter.getView(0, null, list).findViewById(R.id.banner_image).performClick(); // url /xingce/member/center
        assertEquals(MemberActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheBannerComesIsQuiet() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        Queue<Runnable> held = new ConcurrentLinkedQueue<>();
        List<Throwable> errors = new ArrayList<>();
        // Collects every throwable RxJava routes to its global handler, including errors that
        // arrive when no subscriber is left to take them.
        RxJavaPlugins.setErrorHandler(errors::add);
        // Each task scheduled on the IO scheduler is added to held instead of running, so the
        // request cannot finish before the activity is destroyed.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(held::add)); // the banner's request waits
        PageNavigator.openPapers(home, CourseManager.getInstance().getCurrentCourseId());
        ActivityController<PapersActivity> papers = Robolectric.buildActivity(PapersActivity.class, nextStarted()).setup();
        // The whole teardown runs while the request is still queued. Any result that comes later
        // finds the activity already gone.
        papers.pause().stop().destroy(); // the user goes back at once
        // Clearing the handler first means that work scheduled from here on uses the default IO
        // scheduler instead of the queue.
        RxJavaPlugins.setIoSchedulerHandler(null);
        Thread request = new Thread(() -> {
            // poll returns null once the queue is empty, which ends the loop. Tasks added to held
            // while it drains are also run.
            for (Runnable r; (r = held.poll()) != null; ) {
                r.run();
            }
        });
        request.start();
        // The assertion must wait for the drain thread, because held tasks run on that thread and
        // may report errors there.
        await(() -> !request.isAlive());
        RxJavaPlugins.reset();
        // Comparing against an empty list puts any collected throwables into the failure message.
        assertEquals(new ArrayList<Throwable>(), errors);
    }
}
