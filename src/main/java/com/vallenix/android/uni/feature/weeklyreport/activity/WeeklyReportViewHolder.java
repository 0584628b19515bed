/*
 * Displays one weekly report row: the score rounded to a whole number, and the Monday-to-Sunday
 * date range of the week before the report's week key.
 */
package com.vallenix.android.uni.feature.weeklyreport.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import com.vallenix.android.uni.R;
import butterknife.ButterKnife;

import com.vallenix.android.uni.feature.weeklyreport.data.WeeklyReportItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class WeeklyReportViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.time)
    TextView time;

    public WeeklyReportViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bindItem(WeeklyReportItem item) {
        // The %.0f pattern rounds the score to no decimal places.
        score.setText(String.format(Locale.CHINA, "%.0f", item.getScore()));
        time.setText(formatWeekRange(item.getWeek()));
    }

    /** Turns a yyyyMMdd week key into the "MM.dd - MM.dd" range (Monday to Sunday) of the week before it. */
    private static String formatWeekRange(int week) {
        Calendar calendar = Calendar.getInstance();
        int year = week / 10000;
        int month = (week - year * 10000) / 100;
        int day = week % 100;
        // Calendar months are zero-based, hence month - 1; the time of day stays at the current
        // time.
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so Monday is 2. A Wednesday (4) moves
        // 2 - 4 = -2 days back to its Monday, while a Sunday moves back 6 days, so it counts as
        // the end of the week.
        int startDay = calendar.get(calendar.DAY_OF_WEEK);
        if (startDay == calendar.SUNDAY) {
            calendar.add(Calendar.DAY_OF_YEAR, -6);
        } else {
            calendar.add(Calendar.DAY_OF_YEAR, 2 - startDay);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd", Locale.CHINA);
        String startDate = simpleDateFormat.format(calendar.getTime());
        // Six days after that Monday gives the Sunday that closes the range.
        calendar.add(Calendar.DAY_OF_YEAR, 6);
        String endDate = simpleDateFormat.format(calendar.getTime());
        return String.format("%s - %s", startDate, endDate);
    }
}
