/*
 * Checks the high-frequency list that PageNavigator.openGiants opens from a tourist's home: the
 * keypoint tree, the solution browser that a keypoint opens, and the page-seek dialog of that
 * browser's bar. A second test builds PageSeekBar directly in a bare activity and measures it
 * twice. It checks that the thumb width follows the latest measured width.
 */
package com.vallenix.android.uni.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.GiantSolutionActivity;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.fragment.dialog.PageSeekDialogFragment;
import com.vallenix.android.uni.ui.bar.PageSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.CourseManager;
import unnamed.PageNavigator;

/** High-frequency questions (menu "giant"): the keypoint tree with counts, and a keypoint's questions in the solution browser, whose bar seeks pages. */
public class GiantsTest extends AppTest {

    @Test
    public void keypointOpensItsQuestions() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        PageNavigator.openGiants(home, CourseManager.getInstance().getCurrentCourseId(), "High-frequency");
        Activity giants = StartApp.follow(home);
        ListView tree = giants.findViewById(R.id.treeview);
        // The adapter's count includes the header rows, so two keypoints give 2 plus the header
        // count. rows - 1 is the last keypoint, "Quantitative relations".
        int rows = tree.getAdapter().getCount();
        assertEquals(2 + tree.getHeaderViewsCount(), rows); // "Verbal understanding", "Quantitative relations"
        // A row view is built from the adapter and clicked, so the row's own click listener opens
        // its keypoint.
        tree.getAdapter().getView(rows - 1, null, tree).performClick();
        Activity solution = StartApp.follow(giants);
        assertTrue(solution instanceof GiantSolutionActivity);
        // Three pages, one for each question of that keypoint.
        assertEquals(3, ((ViewPager) solution.findViewById(R.id.question_viewpager)).getAdapter().getCount()); // 104 to 106
        solution.findViewById(R.id.bar_progress).performClick();
        // The dialog is found by its simple class name used as the tag. The check goes through
        // awaitTrue rather than asserting right after the click.
        awaitTrue(() -> ((FragmentActivity) solution).getSupportFragmentManager().findFragmentByTag(PageSeekDialogFragment.class.getSimpleName()) != null);
    }

    @Test
    public void seekBarMeasuredAgainSizesItsThumbToTheNewPageWidth() {
        PageSeekBar bar = new PageSeekBar(Robolectric.buildActivity(Activity.class).setup().get());
        bar.applyTheme();
        // The bar is measured at 1000 and then at 2000 px, and the page count is set after each
        // measure. The thumb must follow the second width, not keep the first.
        for (int width : new int[] {1000, 2000}) {
            bar.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            bar.setPageCount(2, 10);
        }
        // With 2000 px the expected width is 2000 / 10 + 16 = 216. A thumb still sized from the
        // 1000 px measure would be 116.
        assertEquals(2000 / 10 + 16, bar.findViewById(R.id.thumb).getLayoutParams().width);
    }
}
