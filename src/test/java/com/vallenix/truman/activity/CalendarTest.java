/*
 * Opens the live calendar for the gwy course as a tourist and finds the day cell for the episode
 * that starts 26 hours ahead. It waits until that cell shows its mark, taps it, and waits for the
 * episode list below to include "Logic".
 */
package com.vallenix.truman.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.truman.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.DateTimeUtil;
import unnamed.Router;
import unnamed.ViewListAdapter;

/** The live calendar (route /{ke}/episode/calendar): days with lives are marked; tapping one lists that day's episodes. */
public class CalendarTest extends AppTest {
    @Test
    public void aMarkedDayListsItsEpisodes() throws Exception {
        SignIn.tourist();
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/gwy/episode/calendar");
        Intent open = shadowOf(app).getNextStartedActivity();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, open).setup().get();
        RecyclerView days = calendar.findViewById(R.id.calendardayview);
        // lectures.json: "Logic" (episode 1002 of my lecture 101) starts 26 hours from now.
        long logic = System.currentTimeMillis() + 1560 * 60000L;
        // The calendar's cells run a day each from the start of this week.
        int position = (int) ((DateTimeUtil.startOfDay(logic) - DateTimeUtil.startOfWeek(System.currentTimeMillis())) / 86400000L);
        // 1560 minutes × 60000 ms is 26 hours. The cell index is the number of whole days from
        // startOfWeek to the start of that day. For example, with the week starting two days
        // before today and the episode tomorrow, the index is (3 × 86400000) / 86400000 = 3.
        View[] cell = new View[1];
        awaitTrue(() -> {
            // Measuring and laying out at 1080 × 4000 inside each poll makes the RecyclerView bind
            // holders for the cells it shows. The tall height leaves room for many rows, so
            // findViewHolderForAdapterPosition can find the wanted cell.
            days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            days.layout(0, 0, 1080, 4000);
            RecyclerView.ViewHolder day = days.findViewHolderForAdapterPosition(position);
            cell[0] = day == null ? null : day.itemView.findViewById(R.id.day_container);
            return cell[0] != null && day.itemView.findViewById(R.id.day_mark).getVisibility() == View.VISIBLE;
        });
        cell[0].performClick();
        List<String> shown = new ArrayList<>();
        awaitTrue(() -> {
            // Cleared on each poll so that titles from an earlier pass are not counted twice.
            shown.clear();
            for (Object episode : ((ViewListAdapter<?>) ((ListView) calendar.findViewById(R.id.episode_listview)).getAdapter()).getItems()) {
                shown.add(((Episode) episode).getTitle());
            }
            return shown.contains("Logic");
        });
    }
}
