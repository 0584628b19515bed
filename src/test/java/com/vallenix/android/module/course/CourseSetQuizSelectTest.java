/*
 * Covers two quiz pickers opened through Router as a tourist. The first test checks the first of
 * two course sets, which leads to QuizSelectActivity, and checks the second quiz there. It then
 * expects the user's quiz id 2 and a current course-set id of 1. The second test loads course sets
 * with CourseSetListRequest and passes the first set to the grouped picker as a route param. It
 * taps into the second group and expects quiz 2 again.
 */
package com.vallenix.android.module.course;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;
import android.widget.ListView;

import com.vallenix.android.business.common.model.CourseSet;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.course.activity.CourseSetSelectActivity;
import com.vallenix.android.module.course.activity.QuizSelectActivity;
import com.vallenix.android.module.course.activity.QuizSelectCollapseActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.CourseSetListRequest;
import unnamed.TikuCourseSetManager;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.UserManager2;

/**
 * The older course-set picker (route /courseset/select): a set with several quizzes leads on to the quiz picker, whose
 * choice is saved; the grouped quiz picker (route /quiz/select/expand) saves its choice the same way.
 */
public class CourseSetQuizSelectTest extends AppTest {

    @Test
    public void multiQuizSetLeadsToQuizChoice() throws Exception {
        // The pickers write the choice onto the signed-in user, and a tourist is enough for that.
        SignIn.tourist();
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/courseset/select?gotoHome=false&canBack=true");
        CourseSetSelectActivity sets = next(CourseSetSelectActivity.class);
        ListView setList = sets.findViewById(R.id.list_view);
        // Two sets must be loaded and one already checked, so the choice below replaces the
        // preselection instead of racing its arrival.
        awaitTrue(() -> setList.getCount() == 2 && setList.getCheckedItemPosition() != -1);
        setList.setItemChecked(0, true); // "Civil service": two quizzes
        // The title bar's right text is the confirm action on both pickers.
        sets.findViewById(R.id.title_bar_right_text).performClick();

        QuizSelectActivity quizzes = next(QuizSelectActivity.class);
        ListView quizList = quizzes.findViewById(R.id.quiz_select_list);
        awaitTrue(() -> quizList.getCount() == 2);
        quizList.setItemChecked(1, true); // "Provincial exam"
        quizzes.findViewById(R.id.title_bar_right_text).performClick();
        awaitTrue(quizzes::isFinishing);
        assertEquals(2, UserManager2.getInstance().getUser().getQuiz().getId());
        assertEquals(1, TikuCourseSetManager.getInstance().currentId());
    }

    @Test
    public void groupedQuizPickerSavesTheChosenQuiz() throws Exception {
        SignIn.tourist();
        // The synchronous result is cast to a list of course sets; the first one is handed to the
        // picker whole.
        List<CourseSet> sets = (List<CourseSet>) new CourseSetListRequest("gwy").syncCall(null);
        Router.getInstance().open(RuntimeEnvironment.getApplication(), new RouteRequest.Builder().setUrl("/quiz/select/expand")
                .putParam("courseSet", sets.get(0)).putParam("canBack", true).build());
        QuizSelectCollapseActivity quizzes = next(QuizSelectCollapseActivity.class);
        ExpandableListView groups = quizzes.findViewById(R.id.quiz_select_list);
        awaitTrue(() -> groups.getExpandableListAdapter().getGroupCount() == 2 && groups.isGroupExpanded(0));
        // Positions count flattened rows: group 0 is expanded over one child, so 0 is group 0, 1
        // its child and 2 group 1; once that group opens, 3 is its first child.
        groups.performItemClick(null, 2, 0); // the group "Provincial" opens
        groups.performItemClick(null, 3, 0); // its "Provincial exam"
        quizzes.findViewById(R.id.title_bar_right_text).performClick();
        awaitTrue(quizzes::isFinishing);
        assertEquals(2, UserManager2.getInstance().getUser().getQuiz().getId());
    }
}
