/*
 * Drives a won PK match end to end. It signs up, waits for the course list, opens the match route
 * and answers two questions through their question pages. It then reads the coin tip from the
 * window manager's views and opens today's rank chart from the PK home. Both helpers follow the
 * same pattern: they gather views inside an await condition and act only once it holds. The match
 * screen must be set up before next can return the question activity, and the rank button is
 * clicked only after it has a listener.
 */
package com.vallenix.android.module.pk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.pk.activity.PKHomeActivity;
import com.vallenix.android.module.pk.activity.PKMatchActivity;
import com.vallenix.android.module.pk.activity.PKRankActivity;
import com.vallenix.android.module.pk.ui.PKRankListFragment;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.feature.pk.question.PkQuestionActivity;
import com.vallenix.android.uni.feature.pk.question.PkQuestionFragment;
import com.vallenix.android.uni.ui.question.OptionItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.CollectionUtil;
import unnamed.CourseManager;
import unnamed.R;
import unnamed.Router;

/** A PK won: its coins come over the points socket as a tip, and the user heads today's rank chart. */
public class PKWinTest extends AppTest {

    /** Taps option {@code option} of the question at {@code index} once its page shows it. */
    private static void tap(PkQuestionActivity activity, int index, int option) throws Exception {
        // The list is declared outside the lambda so the options found by the polls are still
        // there for the click. Items gathered by earlier polls stay in it, and the first poll that
        // finds the page adds that page's options in order.
        List<OptionItem> items = new ArrayList<>();
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only the fragment whose arrayIndex argument equals index and whose view already
                // exists is searched. Pages for other questions are skipped.
                if (f instanceof PkQuestionFragment && f.getArguments().getInt("arrayIndex") == index && f.getView() != null) {
                    QuestionActivityTest.views(f.getView(), OptionItem.class, items);
                }
            }
            // The wait ends once option is a valid index into the gathered items.
            return items.size() > option;
        });
        // Option indices start at 0, so tap(question, 1, 1) clicks the second option of the second
        // question.
        items.get(option).performClick();
    }

    /** The text of the coin tip's count, once the tip window shows. */
    private static String coinTip(Application app) throws Exception {
        // A one-element array lets the lambda store the view it finds, because a captured local
        // must be effectively final.
        TextView[] count = new TextView[1];
        await(() -> {
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
                // The first window whose tree holds the count view is kept. Windows looked at
                // after that do not replace it.
                count[0] = count[0] != null ? count[0] : v.findViewById(R.id.coin_get_count);
            }
            return count[0] != null;
        });
        // Returns null instead of throwing when no window held the count view, so the assertEquals
        // below reports the mismatch.
        return count[0] == null ? null : count[0].getText().toString();
    }

    @Test
    public void wonPkEarnsCoinsAndRanks() throws Exception {
        SignIn.register("13900000361");
        Application app = RuntimeEnvironment.getApplication();
        // The match route is opened only after the course list is non-empty.
        await(() -> !CollectionUtil.isEmpty(CourseManager.getInstance().getCourses()));
        Router.getInstance().open(app, "/gwy/pk/match?pkType=1");
        // nextStarted() hands over the intent the router started, so the screen built is the one
        // the route asked for.
        Robolectric.buildActivity(PKMatchActivity.class, nextStarted()).setup();
        PkQuestionActivity question = next(PkQuestionActivity.class); // once the stand-in has matched a rival
        // pk.json: questions 101 (answer 0) and 103 (answer 1); the rival gets only the first right.
        tap(question, 0, 0);
        StartApp.follow(question);
        tap(question, 1, 1);
        // The whole tip text is compared, suffix included.
        assertEquals("+5粉币", coinTip(app));   // pk.json's winPoints
        StartApp.follow(question);

        // The PK home's rank button: today's chart lists the user first.
        Router.getInstance().open(app, "/gwy/pk/home");
        PKHomeActivity home = Robolectric.buildActivity(PKHomeActivity.class, nextStarted()).setup().get();
        // performClick does nothing without a listener, so the test waits for the button to get
        // one.
        await(() -> home.findViewById(R.id.rank_btn).hasOnClickListeners());
        home.findViewById(R.id.rank_btn).performClick();
        PKRankActivity rank = next(PKRankActivity.class);
        // The rank screen's first fragment is taken as today's chart.
        View today = ((Fragment) rank.getSupportFragmentManager().getFragments().get(0)).getView();
        ListView list = today.findViewById(R.id.rank_list);
        // The user's own rank fields are read only after the list has rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("排名：1", ((TextView) today.findViewById(R.id.my_rank)).getText().toString());
        // One win: the match just played.
        assertEquals("1", ((TextView) today.findViewById(R.id.my_win_count)).getText().toString());
    }
}
