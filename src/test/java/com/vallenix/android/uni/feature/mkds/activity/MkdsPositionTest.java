package com.vallenix.android.uni.feature.mkds.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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

/** A mock exam enrolled by position groups: its enrol button opens the position pick, the chosen position comes back to the list and stays with the enrolment. */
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
        ViewGroup levels = page.findViewById(R.id.select_container);
        await(() -> levels.getChildCount() > level);
        levels.getChildAt(level).findViewById(R.id.container).performClick();
        RecyclerView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list);
        choices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 1080, 1920);
        for (int i = 0; i < choices.getChildCount(); i++) {
            TextView title = choices.getChildAt(i).findViewById(R.id.title);
            if (name.equals(title.getText().toString())) {
                title.performClick();
                return;
            }
        }
        throw new AssertionError("no choice " + name);
    }

    @Test
    public void enrolWithAPositionPickedLevelByLevel() throws Exception {
        Activity login = StartApp.launch();
        login.findViewById(R.id.tourist).performClick();
        Activity home = StartApp.follow(login);
        SignIn.register("13900000271");

        MkdsNavigator.openEntry(home, "");
        MkdsListActivity list = next(MkdsListActivity.class);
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

        MkdsNavigator.openEntry(home, ""); // the list loaded again shows the position kept with the enrolment
        assertEquals("Clerk", row(next(MkdsListActivity.class), "National mock exam 3").getBtnPosition().getText().toString());
    }
}
