/*
 * Exercises the paper library screen opened through the router: list switches the view pager to a
 * tab and takes the RecyclerView from that page's fragment, and row waits until a laid-out child
 * shows a given title. The first test walks from the recommended tab to a label's paper list and
 * on to a paper's solution, checking the solution intent's paperId. The second closes the label's
 * paper list right after it starts and checks that RxJava's global error handler collected nothing
 * over the next two seconds.
 */
package com.vallenix.android.essay.feature.smartcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.essay.EssayApp;
import com.vallenix.android.essay.feature.exercise.activity.EssaySolutionActivity;
import com.vallenix.android.essay.feature.smartcheck.paperlist.PaperListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import unnamed.R;
import unnamed.Router;

/** The paper library: recommended papers, then a label's papers, whose row opens the paper's solution. */
public class PaperGroupTest extends EssayApp {

    /** The list's row (laid out on screen) whose title shows the text. */
    private static View row(RecyclerView list, String title) throws Exception {
        // A one-element array lets the lambda record the row, since captured locals must be
        // effectively final.
        View[] row = new View[1];
        await(() -> {
            // Only children currently laid out are searched, so a title scrolled off screen is not
            // found; if several rows match, the last one is kept.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.title);
                if (text != null && title.contentEquals(text.getText())) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        // Reached only if the wait ends without a row; the title becomes the failure message.
        assertNotNull(title, row[0]);
        return row[0];
    }

    private static RecyclerView list(PaperGroupActivity group, int tab) {
        group.viewPager.setCurrentItem(tab);
        // instantiateItem returns the fragment for that page; its view must already exist, or
        // getView() is null and this throws.
        return ((Fragment) group.viewPager.getAdapter().instantiateItem(group.viewPager, tab)).getView().findViewById(R.id.list_view);
    }

    @Test
    public void labelPapersOpenTheirSolution() throws Exception {
        Router.getInstance().open(app, "/essay/paper/group");
        PaperGroupActivity group = Robolectric.buildActivity(PaperGroupActivity.class, nextStarted()).setup().visible().get();
        row(list(group, 0), "2019年国考申论（地市级）");   // recommended

        row(list(group, 1), "省考").performClick();
        PaperListActivity papers = Robolectric.buildActivity(PaperListActivity.class, nextStarted()).setup().visible().get();
        row(papers.findViewById(R.id.list_view), "2019年省考申论（A卷）").performClick();
        Intent solution = nextStarted();
        assertEquals(EssaySolutionActivity.class.getName(), solution.getComponent().getClassName());
        assertEquals("201", solution.getStringExtra("paperId"));
    }

    @Test
    public void leavingTheLabelPapersBeforeTheirBannerComes() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // RxJava's global error handler is replaced so errors delivered after a subscription is
        // disposed land in this list instead of being rethrown.
        RxJavaPlugins.setErrorHandler(errors::add);
        Router.getInstance().open(app, "/essay/paper/group");
        PaperGroupActivity group = Robolectric.buildActivity(PaperGroupActivity.class, nextStarted()).setup().visible().get();
        row(list(group, 1), "省考").performClick();
        // Left before the banner comes: nothing fails behind the closed screen.
        Robolectric.buildActivity(PaperListActivity.class, nextStarted()).create().start().stop().destroy();
        // Real time passes for background work to finish; idling the main looper then runs
        // whatever callbacks it posted.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing with an empty list puts any collected errors into the failure message.
        assertEquals(new ArrayList<Throwable>(), errors);
    }
}
