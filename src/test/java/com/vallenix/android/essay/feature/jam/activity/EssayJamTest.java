package com.vallenix.android.essay.feature.jam.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.business.common.model.CourseSet;
import com.vallenix.android.essay.EssayApp;
import com.vallenix.android.essay.feature.exercise.activity.EssayExerciseTipsActivity;
import com.vallenix.android.essay.feature.jam.data.JamBriefReport;
import com.vallenix.android.essay.feature.jam.list.JamsActivity;
import com.vallenix.android.essay.feature.jam.list.JamsHistoryActivity;
import com.vallenix.android.uni.feature.mkds.activity.MkdsPositionSelectActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import unnamed.TikuCourseSetManager;
import unnamed.MkdsNavigator;
import unnamed.PendingJamReportsRequest;
import unnamed.R;
import unnamed.Router;

/**
 * The essay mock exam: enrolled, listed, sat (one answer saved, handed in), then found in the
 * history with its report, ranked among the jam's users, and its analysis.
 */
public class EssayJamTest extends EssayApp {

    @Before
    public void studyEssay() {
        // The user studies the essay course: the app's own enrol request goes to its base.
        CourseSet essay = new CourseSet();
        essay.setId(CourseSet.SHENLUN_COURSE_SET_ID);
        essay.setPrefix("shenlun");
        TikuCourseSetManager.getInstance().setCourseSet(essay);
    }

    @Test
    public void enrolledJamIsSatHandedInAndReported() throws Exception {
        // Jam 301 started ten minutes ago; the user enrols on its position screen, skipping the position.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MkdsNavigator.openPositionSelect(host, 301, "申论模考大赛第1期", 10, 2, "essay", 1);
        MkdsPositionSelectActivity enrol = Robolectric.buildActivity(MkdsPositionSelectActivity.class, nextStarted())
                .setup().visible().get();
        enrol.findViewById(R.id.tv_skip).performClick();
        await(() -> enrol.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(enrol).getResultCode());

        Router.getInstance().open(app, "/essay/jams/list");
        JamsActivity jams = Robolectric.buildActivity(JamsActivity.class, nextStarted()).setup().visible().get();
        RecyclerView list = jams.findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // Only the enrolled jam is listed (jam 302 is open for enrolment only); its card enters it.
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        RecyclerView.ViewHolder card = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(card, 0);
        assertEquals("申论模考大赛第1期", ((TextView) card.itemView.findViewById(R.id.jam_detail_title)).getText().toString());
        card.itemView.findViewById(R.id.jam_enter_exam_card).performClick();
        Intent tips = nextStarted();
        assertEquals(EssayExerciseTipsActivity.class.getName(), tips.getComponent().getClassName());

        Router.getInstance().open(app, "/essay/jam/exercise?jamId=301");
        EssayJamExerciseActivity exam = Robolectric.buildActivity(EssayJamExerciseActivity.class, nextStarted())
                .setup().visible().get();
        await(() -> exam.reportPageView() != null && exam.reportPageView().getExerciseLiveData().getValue() != null);
        // Question 1 (20 points, 200 words) fully answered, question 2 left empty.
        exam.findViewById(R.id.keyboard_view).performClick();
        EditText editText = exam.findViewById(R.id.edit_text);
        editText.setText(new String(new char[200]).replace('\0', '字'));
        exam.findViewById(R.id.save_draft_view).performClick();
        await(() -> exam.reportPageView().getExerciseLiveData().getValue().getAnswerCount() == 1);
        exam.submitAnswers();
        awaitTrue(() -> "交卷成功".equals(ShadowToast.getTextOfLatestToast()));

        Router.getInstance().open(app, "/essay/jams/history/list");
        JamsHistoryActivity history = Robolectric.buildActivity(JamsHistoryActivity.class, nextStarted()).setup().visible().get();
        ListView reports = history.findViewById(R.id.list_view);
        await(() -> reports.getAdapter() != null && reports.getAdapter().getCount() > 0);
        reports.performItemClick(reports.getAdapter().getView(0, null, reports), 0, 0);
        EssayJamReportActivity report = Robolectric.buildActivity(EssayJamReportActivity.class, nextStarted())
                .setup().visible().get();
        ListView rows = report.findViewById(R.id.list_view);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        View header = rows.getAdapter().getView(0, null, rows);
        // The four stored users and this one; 20 of 50 beats one of the other four (12.5).
        assertEquals("共5人参加模考", ((TextView) header.findViewById(R.id.user_count_view)).getText().toString());
        assertEquals("25%", ((TextView) header.findViewById(R.id.rank_view)).getText().toString());

        report.onReportDetailClick();
        assertEquals(EssayJamAnalysisActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void enteringAJamInProgressOpensTheUsersExercise() throws Exception {
        // Jam 301 started ten minutes ago; the user enrols, skipping the position, and enters it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MkdsNavigator.openPositionSelect(host, 301, "申论模考大赛第1期", 10, 2, "essay", 1);
        MkdsPositionSelectActivity enrol = Robolectric.buildActivity(MkdsPositionSelectActivity.class, nextStarted())
                .setup().visible().get();
        enrol.findViewById(R.id.tv_skip).performClick();
        await(() -> enrol.isFinishing());
        Router.getInstance().open(app, "/essay/jam/exercise?jamId=301");
        Robolectric.buildActivity(EssayJamExerciseActivity.class, nextStarted()).setup().visible();
        // Before any answer, the server holds the user's exercise on the jam, not yet handed in.
        awaitTrue(() -> {
            try {
                List<JamBriefReport> pending = new PendingJamReportsRequest().syncCall(null);
                return pending.size() == 1 && pending.get(0).getId() == 301;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
