package com.vallenix.truman.feature.smallclass;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.feature.xianxia.view.NationSpinner;
import com.vallenix.truman.activity.LectureMyActivity;
import com.vallenix.truman.feature.smallclass.activity.CompletePersonalInfoActivity;
import com.vallenix.truman.feature.smallclass.activity.ExerciseHistoryActivity;
import com.vallenix.truman.feature.smallclass.activity.ExerciseStateActivity;
import com.vallenix.truman.feature.smallclass.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CollectionUtil;
import unnamed.CourseManager;
import unnamed.LectureSwipeAdapter;
import unnamed.R;
import unnamed.Router;
import unnamed.SmallClassNavigator;

/**
 * The small-class home's exercise card opens the exercise states, whose history lists the exercise handed in; back on
 * the home, its tab opens the personal info form, which submits.
 */
public class SmallClassScreensTest extends AppTest {
    @Test
    public void exerciseStatesAndPersonalInfo() throws Exception {
        SignIn.register("13900002432");
        // the question banks of the course set: the home opens only on its lecture's bank
        awaitTrue(() -> !CollectionUtil.isEmpty(CourseManager.getInstance().getCourses()));
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/gwy/lecture/mine");
        LectureMyActivity mine = next(LectureMyActivity.class);
        ListView list = mine.findViewById(R.id.list_view);
        awaitTrue(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // lectures.json: my lectures 101, 102 and the small class 104, which asks for personal info
        SmallClassNavigator.openHome(mine, "gwy", ((LectureSwipeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getLecture(2));
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup();
        LinearLayout home = homeScreen.get().findViewById(R.id.state_area);
        awaitTrue(() -> home.getChildCount() == 3 && home.getChildAt(0) instanceof HomeTabView);

        // the small class's exercise (questions 101 and 104) handed in with one right
        QuestionActivityTest.handedIn(CourseManager.getInstance().getCurrentCourseId(),
                CreateExerciseApi.CreateExerciseForm.genSmallclassForm(104, 1041), "0", "0");
        ((HomeCardView) home.getChildAt(1)).getButton().performClick();
        homeScreen.pause().stop();
        ActivityController<ExerciseStateActivity> exerciseScreen = Robolectric.buildActivity(ExerciseStateActivity.class, nextStarted()).setup();
        LinearLayout exercises = exerciseScreen.get().findViewById(R.id.state_area);
        // the question-bank card, all done, and the essay card; the first one's history lists the exercise
        awaitTrue(() -> exercises.getChildCount() == 2 && exercises.getChildAt(0) instanceof HomeCardView);
        ((HomeCardView) exercises.getChildAt(0)).getMoreView().performClick();
        ExerciseHistoryActivity history = next(ExerciseHistoryActivity.class);
        ListView[] rows = new ListView[1];
        awaitTrue(() -> (rows[0] = history.findViewById(R.id.list_view)) != null && rows[0].getAdapter() != null
                && rows[0].getAdapter().getCount() > 0 && rows[0].getAdapter().getItem(0) instanceof Exercise);
        TextView row = rows[0].getAdapter().getView(0, null, rows[0]).findViewById(R.id.exercise_item_info_view);
        assertTrue(row.getText().toString(), row.getText().toString().endsWith("共2题，答对1题"));

        // back on the home, which builds its cards again from a new load
        View tab = home.getChildAt(0);
        exerciseScreen.get().onBackPressed();
        exerciseScreen.pause();
        homeScreen.restart().start().resume();
        exerciseScreen.stop().destroy();
        awaitTrue(() -> home.getChildCount() == 3 && home.getChildAt(0) instanceof HomeTabView && home.getChildAt(0) != tab);

        home.getChildAt(0).performClick();
        CompletePersonalInfoActivity info = next(CompletePersonalInfoActivity.class);
        NationSpinner district = info.findViewById(R.id.applicant_district);
        awaitTrue(() -> district.getItemCount() == 2);
        ((EditText) info.findViewById(R.id.name)).setText("李雷");
        ((NationSpinner) info.findViewById(R.id.sex)).setSelected("男");
        ((NationSpinner) info.findViewById(R.id.nation)).setSelected("回族");
        ((EditText) info.findViewById(R.id.phone)).setText("13900002432");
        ((EditText) info.findViewById(R.id.id_number)).setText("110101199003071234");
        district.setSelected("Shanghai");
        info.findViewById(R.id.submit).performClick();
        // the confirm dialog's confirm label sits on its negative button
        awaitTrue(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative_btn).performClick();
        awaitTrue(info::isFinishing);
    }
}
