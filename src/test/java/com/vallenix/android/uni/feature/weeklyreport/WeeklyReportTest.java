/*
 * Checks a weekly report built from the week's answers, from its list row to two of its pages. The
 * test makes the user a member, waits for the course list, and hands in three answers before the
 * reports route is opened. The list is measured and laid out by hand so its first row exists, and
 * that row's score is read. The row opens the report, whose rank tip is polled and whose
 * answer-count legend is read. findPage locates a page by its view class inside the window's view
 * tree.
 */
package com.vallenix.android.uni.feature.weeklyreport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.feature.weeklyreport.activity.MemberWeeklyReportsActivity;
import com.vallenix.android.uni.feature.weeklyreport.activity.WeeklyReportActivity;
import com.vallenix.android.uni.feature.weeklyreport.ui.AnswerCountView;
import com.vallenix.android.uni.feature.weeklyreport.ui.ProvinceRankView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.FeedRoutes;
import unnamed.CollectionUtil;
import unnamed.CourseManager;
import unnamed.Router;

/** A member's weekly reports (route /xingce/member/weekly-reports): this week's answers make a report whose row opens its pages, with the tips of the week and the keypoints answered. */
public class WeeklyReportTest extends AppTest {

    @Test
    public void thisWeeksReportAndItsPages() throws Exception {
        User user = SignIn.register("13900000191");
        // The user's membership is set on the server routes in stubserver before the reports page
        // asks for it.
        FeedRoutes.setMember(user.getId(), 2, true);
        // Continues only once CourseManager holds at least one course.
        await(() -> !CollectionUtil.isEmpty(CourseManager.getInstance().getCourses()));
        // Questions 101-103 of keypoint 10: right, wrong, right.
        QuestionActivityTest.handedIn(1, 10, "0", "9", "1");

        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/xingce/member/weekly-reports");
        MemberWeeklyReportsActivity reports = Robolectric.buildActivity(MemberWeeklyReportsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = reports.findViewById(R.id.list_view);
        // Waits for more than one item, not merely a non-empty list.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // The rows are created only by layout, so measuring and laying out at 1080×1920 makes
        // getChildAt(0) the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // This matches 2 right of the 3 answers: 66.7, shown rounded as 67.
        assertEquals("67", ((TextView) list.getChildAt(0).findViewById(R.id.score)).getText().toString());

        list.getChildAt(0).performClick();
        WeeklyReportActivity report = Robolectric.buildActivity(WeeklyReportActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView tip = null;
        // Up to 400 passes, each one sleeping 50 ms of real time and advancing the main looper by
        // 50 ms, so at most about 20 s. The sleep gives work on other threads time to finish, and
        // idleFor runs the main-thread tasks that depend on it. The loop stops as soon as the tip
        // has text.
        for (int i = 0; i < 400 && (tip == null || tip.getText().length() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The page is looked up again on every pass, so a view that is created after the first
            // pass is still found.
            tip = findPage(report.getWindow().getDecorView(), ProvinceRankView.class).findViewById(R.id.tip_text);
        }
        assertEquals("Rank 1 of 1 users this week", tip.getText().toString());

        // The answer count page's pie legend: questions 101 and 102 are of keypoint 11, 103 of keypoint 12.
        ((VerticalViewPager) report.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        ViewGroup legend = findPage(report.getWindow().getDecorView(), AnswerCountView.class).findViewById(R.id.pie_chart_annotation_container);
        // The text is in the first legend row's second child, and its count of 2 is the two
        // questions of keypoint 11.
        assertEquals("Sent：2题", ((TextView) ((ViewGroup) legend.getChildAt(0)).getChildAt(1)).getText().toString());
    }

    /**
     * Returns the first view in pre-order that is an instance of type, subclasses included, or
     * null when there is none. v itself is checked first.
     */
    private static View findPage(View v, Class<? extends View> type) {
        if (type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = findPage(((android.view.ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
