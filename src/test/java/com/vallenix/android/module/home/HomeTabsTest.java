/*
 * Exercises HomeActivity's tabs by building each tab activity from the intent its TabSpec holds,
 * with the home activity as parent. One test registers and walks the subject, course-set and quiz
 * pickers, delivering each result back by hand, and saves. It then checks the question-bank tab's
 * first keypoint row, a menu entry and the practice screen that row opens. The other tests, as a
 * tourist, open the first discovery article and the discovery header's three entries. Views are
 * found by a depth-first search and polled with awaitFound, since the lists fill in later.
 */
package com.vallenix.android.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.account.info.UserInfoActivity;
import com.vallenix.android.module.course.activity.CourseSetSelectV4Activity;
import com.vallenix.android.module.course.activity.QuizSelectV4Activity;
import com.vallenix.android.module.course.activity.SubjectSelectActivity;
import com.vallenix.android.module.feed.activity.DetailActivity;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.module.home.activity.DiscoveryActivity;
import com.vallenix.android.module.home.tiku.TikuHomeActivity;
import com.vallenix.android.moment.list.NotificationListActivity;
import com.vallenix.android.moment.search.SearchActivity;
import com.vallenix.android.uni.activity.paper.PapersActivity;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.truman.activity.HomeActivity;

import java.time.Duration;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.R;
import unnamed.Router;
import unnamed.UserManager2;

/**
 * The home tabs as HomeActivity hosts them: a new user's chosen quiz lands on the question-bank home with its
 * keypoint tree and menu, and a keypoint's row starts its practice; the discovery tab lists articles and opens one,
 * and its top entries open their screens.
 */
public class HomeTabsTest extends AppTest {
    /**
     * JUnit makes a new instance for each test, so this holds the application of that test's
     * environment.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 400 times, each round sleeping 50 ms and advancing the main looper 50 ms, giving
     * about 20 s of both before assertNotNull fails; a first non-null result returns at once.
     */
    private static <T> T awaitFound(java.util.function.Supplier<T> found) throws InterruptedException {
        T t = found.get();
        for (int i = 0; i < 400 && t == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            t = found.get();
        }
        assertNotNull(t);
        return t;
    }

    /** The tab's activity, made from the home screen's own tab intent, with the home screen as its parent. */
    private static <T extends Activity> T tab(HomeActivity home, String tag, Class<T> type) {
        // The TabSpec's content intent names the tab's activity; the assertion catches a tag that
        // maps to a different class.
        Intent content = shadowOf(shadowOf(home.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
        assertEquals(type.getName(), content.getComponent().getClassName());
        ActivityController<T> tab = Robolectric.buildActivity(type, content);
        // The parent is set before setup, so the activity is created already attached to the home
        // screen, as inside a tab host.
        shadowOf(tab.get()).setParent(home);
        return tab.setup().visible().get();
    }

    /** A tap on the list's item at the position, bound as the list binds it. */
    private static void click(RecyclerView list, int position) {
        // Creates and binds a holder of the item's view type directly, without layout, since only
        // its click listener is needed.
        RecyclerView.ViewHolder item = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(item, position);
        // The first view in depth-first order that has a click listener is clicked; if none has
        // one, find returns null and the call throws.
        find(item.itemView, View::hasOnClickListeners).performClick();
    }

    /** The first view under the root that the test accepts. */
    private static View find(View view, Predicate<View> wanted) {
        // The root is tested first, so a matching root is returned without searching its children.
        if (wanted.test(view)) {
            return view;
        }
        // For a non-group view the loop does not run; group children are searched in index order,
        // each subtree fully before the next.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        // Null when nothing in the tree matches.
        return null;
    }

    @Test
    public void chosenQuizLandsOnItsKeypointTree() throws Exception {
        SignIn.register("13900001902");
        Router.getInstance().open(app, "/subject/select?gotoHome=true&canBack=false");
        SubjectSelectActivity select = Robolectric.buildActivity(SubjectSelectActivity.class, nextStarted()).setup().visible().get();
        // The civil-service subject; its course set has several quizzes, of which the second is taken.
        click((RecyclerView) awaitFound(() -> find(select.findViewById(R.id.candidate_subjects),
                v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                        && ((RecyclerView) v).getAdapter().getItemCount() > 0)), 0);
        // Each picker starts the next one, and the started intent is kept so the result can later
        // be delivered against it.
        Intent toCourseSets = nextStarted();
        CourseSetSelectV4Activity courseSets = Robolectric.buildActivity(CourseSetSelectV4Activity.class, toCourseSets).setup().visible().get();
        click(courseSets.findViewById(R.id.list_view), 0);
        Intent toQuizzes = nextStarted();
        QuizSelectV4Activity quizzes = Robolectric.buildActivity(QuizSelectV4Activity.class, toQuizzes).setup().visible().get();
        click(quizzes.findViewById(R.id.list_view), 1);
        // Results unwind in the chain's order, quizzes into course sets and then course sets into
        // subject selection, because each screen learns the choice only from the result of the
        // screen it started.
        shadowOf(courseSets).receiveResult(toQuizzes, shadowOf(quizzes).getResultCode(), shadowOf(quizzes).getResultIntent());
        shadowOf(select).receiveResult(toCourseSets, shadowOf(courseSets).getResultCode(), shadowOf(courseSets).getResultIntent());
        // Saving starts HomeActivity, which is built next from that started intent.
        select.findViewById(R.id.save_btn).performClick();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup().visible().get();
        TikuHomeActivity tiku = tab(home, "lectures", TikuHomeActivity.class);
        ListView tree = (ListView) awaitFound(() -> find(tiku.getWindow().getDecorView(),
                v -> v instanceof ListView && ((ListView) v).getCount() > 0));
        // Quiz 2 (Provincial exam) is now the user's; the card shows the keypoints of its course set's first course (xingce).
        assertEquals(2, UserManager2.getInstance().getQuizId());
        // Header views come first in the adapter, so the first keypoint row sits at the header
        // count.
        View row = tree.getAdapter().getView(tree.getHeaderViewsCount(), null, tree);
        assertEquals("Verbal understanding", ((TextView) row.findViewById(R.id.line_tv)).getText().toString());
        // A menu entry of the card opens its screen.
        find(tiku.getWindow().getDecorView(), v -> "paper".equals(v.getTag())).performClick();
        assertEquals(PapersActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A tap on the keypoint's row practises it: "Verbal understanding" holds questions 101 to 103, all asked.
        find(row, View::hasOnClickListeners).performClick();
        QuestionActivity question = next(QuestionActivity.class);
        ViewPager pages = (ViewPager) awaitFound(() -> find(question.getWindow().getDecorView(),
                v -> v instanceof ViewPager && ((ViewPager) v).getAdapter() != null && ((ViewPager) v).getAdapter().getCount() > 0));
        assertEquals(4, pages.getAdapter().getCount()); // three questions and the answer card
        assertFalse(question.isFinishing());
    }

    @Test
    public void discoveryListsArticlesAndOpensOne() throws Exception {
        SignIn.tourist();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        DiscoveryActivity discovery = tab(home, "discovery", DiscoveryActivity.class);
        ListView articles = (ListView) awaitFound(() -> find(discovery.getWindow().getDecorView(),
                v -> v instanceof ListView && ((ListView) v).getCount() > 0));
        // Header views come first in the adapter, so the first article sits at index top.
        int top = articles.getHeaderViewsCount();
        Article first = (Article) articles.getAdapter().getItem(top);
        assertEquals("How to plan the last month before the exam", first.getTitle());
        articles.performItemClick(articles.getAdapter().getView(top, null, articles), top, 0);
        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent's "article" extra is the Article as a JSON string, parsed back with
        // Gson to compare ids.
        assertEquals(first.getId(), new Gson().fromJson((String) detail.getExtras().get("article"), Article.class).getId());
    }

    @Test
    public void discoveryEntriesOpenTheirScreens() throws Exception {
        SignIn.tourist();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        DiscoveryActivity discovery = tab(home, "discovery", DiscoveryActivity.class);
        // Each click is checked right after it, so nextStarted returns the intent that this click
        // started.
        discovery.findViewById(R.id.iv_top_notification).performClick();
        assertEquals(NotificationListActivity.class.getName(), nextStarted().getComponent().getClassName());
        discovery.findViewById(R.id.iv_top_interest).performClick();
        assertEquals(UserInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        discovery.findViewById(R.id.iv_top_menu).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
