package com.vallenix.android.uni.feature.mkds.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.feature.mkds.view.MkdsListItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.MkdsNavigator;

/** A mock exam enrolled by position groups or by a typed position code: its enrol button opens the position pick, the chosen position comes back to the list and stays with the enrolment. */
public class MkdsPositionTest extends AppTest {

    /** The list's row of the exam with that subject, once loaded. */
    static MkdsListItemView row(MkdsListActivity list, String subject) throws Exception {
        ListView rows = list.findViewById(R.id.mkds_list);
        MkdsListItemView[] found = new MkdsListItemView[1];
        await(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            for (int r = 0; r < rows.getChildCount(); r++) {
                View child = rows.getChildAt(r);
                if (child instanceof MkdsListItemView
                        && subject.equals(((TextView) child.findViewById(R.id.text_title)).getText().toString())) {
                    found[0] = (MkdsListItemView) child;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the drop-down of the spinner of that level and taps the named choice. */
    private static void pick(Activity page, int level, String name) throws Exception {
        pick(page, level, name, R.id.select_container, R.id.list, R.id.title);
    }

    /** The same on a page whose levels, drop-down list and choice titles have the given ids (the PK position page). */
    public static void pick(Activity page, int level, String name, int levelsId, int listId, int titleId) throws Exception {
        ViewGroup levels = page.findViewById(levelsId);
        await(() -> levels.getChildCount() > level);
        levels.getChildAt(level).findViewById(R.id.container).performClick();
        RecyclerView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(listId);
        choices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 1080, 1920);
        for (int i = 0; i < choices.getChildCount(); i++) {
            TextView title = choices.getChildAt(i).findViewById(titleId);
            if (name.equals(title.getText().toString())) {
                title.performClick();
                return;
            }
        }
        throw new AssertionError("no choice " + name);
    }

    /** The mock-exam list of a newly registered user, from login or (with the user of an earlier test kept in memory) home. */
    private static MkdsListActivity list(String phone) throws Exception {
        Activity home = StartApp.launch();
        if (home.findViewById(R.id.tourist) != null) {
            home.findViewById(R.id.tourist).performClick();
            home = StartApp.follow(home);
        }
        SignIn.register(phone);
        MkdsNavigator.openEntry(home, "");
        return next(MkdsListActivity.class);
    }

    @Test
    public void enrolWithAPositionPickedLevelByLevel() throws Exception {
        MkdsListActivity list = list("13900000271");
        row(list, "National mock exam 3").getBtnSubmit().performClick();
        Intent opened = nextStarted();
        MkdsPositionSelectActivity page = Robolectric.buildActivity(MkdsPositionSelectActivity.class, opened).setup().get();
        pick(page, 0, "Tax bureau");
        pick(page, 1, "Clerk");
        page.findViewById(R.id.btn_finish).performClick();
        await(page::isFinishing);

        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals("已报名", row(list, "National mock exam 3").getBtnSubmit().getText().toString());
        assertEquals("Clerk", row(list, "National mock exam 3").getBtnPosition().getText().toString());

        MkdsNavigator.openEntry(list, ""); // the list loaded again shows the position kept with the enrolment
        assertEquals("Clerk", row(next(MkdsListActivity.class), "National mock exam 3").getBtnPosition().getText().toString());
    }

    @Test
    public void enrolWithATypedPositionCode() throws Exception {
        MkdsListActivity list = list("13900000275");
        row(list, "National mock exam 4").getBtnSubmit().performClick(); // single mode
        Intent opened = nextStarted();
        MkdsPositionSelectActivity page = Robolectric.buildActivity(MkdsPositionSelectActivity.class, opened).setup().get();
        EditText code = page.findViewById(R.id.position_id_input);
        TextView tip = page.findViewById(R.id.tv_position_tip);
        code.setText("1001000100019"); // no such code
        awaitTrue(() -> "职位代码无效，请检查后重新输入".contentEquals(tip.getText()));
        code.setText("1001000100011");
        awaitTrue(() -> "Clerk".contentEquals(tip.getText()));
        page.findViewById(R.id.btn_finish).performClick();
        await(page::isFinishing);

        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals("Clerk", row(list, "National mock exam 4").getBtnPosition().getText().toString());
        MkdsNavigator.openEntry(list, "");
        assertEquals("Clerk", row(next(MkdsListActivity.class), "National mock exam 4").getBtnPosition().getText().toString());
    }
}
