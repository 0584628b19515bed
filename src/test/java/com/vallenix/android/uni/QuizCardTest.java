/*
 * card takes a new account through subject selection the way the app routes it: the subject list,
 * then course sets, then quizzes. Each screen's result is handed back to the screen that started
 * it, the choice is saved, and the card is built as the lectures tab of home. The tests then tap
 * views on that card found by tag or id. find is a depth-first search of a view tree, click binds
 * a fresh view holder for a RecyclerView position and clicks its first clickable view, and
 * clickItem performs an item click on a ListView with a freshly made row.
 */
package com.vallenix.android.uni;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.course.activity.CourseSetSelectV4Activity;
import com.vallenix.android.module.course.activity.QuizSelectV4Activity;
import com.vallenix.android.module.course.activity.SubjectSelectActivity;
import com.vallenix.android.module.home.tiku.TikuHomeActivity;
import com.vallenix.android.uni.activity.guide.TemplatePracticeGuideActivity;
import com.vallenix.android.uni.activity.paper.DownloadPaperPdfListActivity;
import com.vallenix.android.uni.activity.paper.LabelPapersActivity;
import com.vallenix.android.uni.activity.paper.PapersActivity;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.data.paper.DownloadPaperPdf;
import com.vallenix.android.uni.data.paper.Label;
import com.vallenix.android.uni.data.paper.Paper;
import com.vallenix.truman.activity.HomeActivity;

import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.CourseManager;
import unnamed.R;
import unnamed.Router;

/**
 * The card of a user who chose a quiz of the civil-service course set (several quizzes, two courses) on the
 * question-bank home: its past papers have a labels tab, its practice guide downloads the template paper and starts
 * an exercise, and its course header opens the course picker.
 */
public class QuizCardTest extends AppTest {

    /** Registers the phone, chooses the civil-service quiz 2 as the app's subject selection offers it, and shows the card. */
    public static TikuHomeActivity card(String phone) throws Exception {
        SignIn.register(phone);
        // The route carries gotoHome=true and canBack=false. After saving, the next started intent
        // is built as HomeActivity.
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/subject/select?gotoHome=true&canBack=false");
        SubjectSelectActivity select = Robolectric.buildActivity(SubjectSelectActivity.class, nextStarted()).setup().visible().get();
        // A one-element array lets the lambda keep the list it found, since a lambda cannot assign
        // a local variable.
        View[] subjects = new View[1];
        // The candidate subjects area is searched for a RecyclerView that already has items. The
        // predicate both tests each view and records the match.
        await(() -> (subjects[0] = find(select.findViewById(R.id.candidate_subjects), v -> v instanceof RecyclerView
                && ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() > 0)) != null);
        click((RecyclerView) subjects[0], 0);
        Intent toCourseSets = nextStarted();
        CourseSetSelectV4Activity courseSets = Robolectric.buildActivity(CourseSetSelectV4Activity.class, toCourseSets).setup().visible().get();
        click(courseSets.findViewById(R.id.list_view), 0);
        Intent toQuizzes = nextStarted();
        QuizSelectV4Activity quizzes = Robolectric.buildActivity(QuizSelectV4Activity.class, toQuizzes).setup().visible().get();
        // Position 1 chooses the second quiz.
        click(quizzes.findViewById(R.id.list_view), 1);
        // Robolectric does not pass results between activities it builds, so each result code and
        // intent is handed by hand to the screen that started it, innermost first: quizzes to
        // course sets, then course sets to subject selection.
        shadowOf(courseSets).receiveResult(toQuizzes, shadowOf(quizzes).getResultCode(), shadowOf(quizzes).getResultIntent());
        shadowOf(select).receiveResult(toCourseSets, shadowOf(courseSets).getResultCode(), shadowOf(courseSets).getResultIntent());
        select.findViewById(R.id.save_btn).performClick();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup().visible().get();
        // The question-bank tab is built from the intent that the home tab host holds for the
        // lectures spec, with home set as its parent.
        Intent content = shadowOf(shadowOf(home.getTabHost()).getSpecByTag("lectures")).getContentAsIntent();
        ActivityController<TikuHomeActivity> tab = Robolectric.buildActivity(TikuHomeActivity.class, content);
        shadowOf(tab.get()).setParent(home);
        TikuHomeActivity tiku = tab.setup().visible().get();
        // The card counts as shown once a view tagged paper exists.
        await(() -> find(tiku.getWindow().getDecorView(), v -> "paper".equals(v.getTag())) != null);
        return tiku;
    }

    private static void tap(Activity activity, Object tag) {
        find(activity.getWindow().getDecorView(), v -> tag.equals(v.getTag())).performClick();
    }

    /** A tap on the list's item at the position, bound as the list binds it. */
    public static void click(RecyclerView list, int position) {
        // A new holder of the position's view type is created and bound outside the list, so the
        // position need not be on screen. The first view with a click listener, in depth-first
        // order, gets the tap.
        RecyclerView.ViewHolder item = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(item, position);
        find(item.itemView, View::hasOnClickListeners).performClick();
    }

    private static void clickItem(ListView list, int position) {
        // getView with a null convert view builds a new row, and the id passed with the click is
        // 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** The first view under the root that the test accepts. */
    public static View find(View view, Predicate<View> wanted) {
        // A null root is returned at once. The root itself is tested before any of its children.
        if (view == null || wanted.test(view)) {
            return view;
        }
        // Children are searched in index order and the first match in any subtree wins. A view
        // that is not a ViewGroup ends the loop straight away.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void labelsTabListsLabelsAndALabelItsPapers() throws Exception {
        tap(card("13900001411"), "paper");
        PapersActivity papers = next(PapersActivity.class);
        ViewPager pager = papers.findViewById(R.id.view_pager);
        // The papers pager has two pages, and the second is the labels tab.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        ListView[] labels = new ListView[1];
        // The pager's last child is searched for a ListView with exactly two rows, and labels[0]
        // keeps it for the checks below.
        await(() -> (labels[0] = (ListView) find(pager.getChildAt(pager.getChildCount() - 1),
                v -> v instanceof ListView && ((ListView) v).getCount() == 2)) != null);
        assertEquals("Provincial exam", ((Label) labels[0].getItemAtPosition(1)).getName());
        clickItem(labels[0], 1);
        LabelPapersActivity label = next(LabelPapersActivity.class);
        ListView list = label.findViewById(R.id.list_view);
        // The label screen's list is read once its first item is a Paper, and exactly one paper is
        // then expected.
        await(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof Paper);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2026 Provincial exam paper", ((Paper) list.getAdapter().getItem(0)).getName());
    }

    @Test
    public void practiceGuideDownloadsItsPaperAndStartsATemplateExercise() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // PDFs go to external storage
        tap(card("13900001412"), "template");
        TemplatePracticeGuideActivity guide = next(TemplatePracticeGuideActivity.class);
        guide.findViewById(R.id.download_paper).performClick();
        // A dialog appearing after the download tap is taken as the download's result before the
        // guide moves on.
        await(() -> ShadowDialog.getLatestDialog() != null);
        guide.findViewById(R.id.next).performClick();
        QuestionActivity question = next(QuestionActivity.class);
        ViewPager pager = question.findViewById(R.id.pager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // The chapter page, five questions of the course and the answer card.
        assertEquals(7, pager.getAdapter().getCount());

        // The PDF list is opened from the guide to check that the downloaded template paper is
        // listed under the name Practice.
        Router.getInstance().open(guide, "/download/paper/pdf");
        ListView pdfs = next(DownloadPaperPdfListActivity.class).findViewById(R.id.list_view);
        await(() -> pdfs.getAdapter().getCount() > 0);
        assertEquals("Practice", ((DownloadPaperPdf) pdfs.getAdapter().getItem(0)).getName());
    }

    @Test
    public void coursePickerSwitchesTheCardsCourse() throws Exception {
        TikuHomeActivity tiku = card("13900001413");
        // The course header is clicked only once it is visible. The click opens a dialog whose
        // course_listview lists the quiz's courses.
        await(() -> find(tiku.getWindow().getDecorView(), v -> v.getId() == R.id.courseHeaderArea && v.getVisibility() == View.VISIBLE) != null);
        find(tiku.getWindow().getDecorView(), v -> v.getId() == R.id.courseHeaderArea).performClick();
        ListView courses = ShadowDialog.getLatestDialog().findViewById(R.id.course_listview);
        // Row 1 of the course list is Essay. Choosing it must make course id 2 current and rename
        // the card's header.
        assertEquals("Essay", ((TextView) courses.getAdapter().getView(1, null, courses)).getText().toString());
        clickItem(courses, 1);
        TextView name = (TextView) find(tiku.getWindow().getDecorView(), v -> v.getId() == R.id.courseName);
        await(() -> "Essay".contentEquals(name.getText()));
        assertEquals(2, CourseManager.getInstance().getCurrentCourseId());
        assertEquals("Essay", name.getText().toString());
    }
}
