/*
 * A calendar screen that shows a window of days starting from the current week, marks the days
 * that have episodes, and lists episodes for the day picked. On create it sets the date range,
 * then one list call fills calendarDays, today's episodes and the day marks. Picking a day finds
 * the lecture ids that calendarDays holds for that day and asks for those episodes, cancelling any
 * request still open. calendarDays is the shared state: until the list call returns, every day
 * looks empty.
 */
package com.vallenix.truman.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.truman.api.GetCalendarEpisodesApi;
import com.vallenix.truman.api.GetCalendarListApi;
import com.vallenix.truman.data.EpisodeCalendarData;
import com.vallenix.truman.ui.calendar.CalendarDayView;
import com.vallenix.truman.ui.calendar.CalendarEpisodeListView;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.DateTimeUtil;
import unnamed.UmengStatistics;

@Route("/{kePrefix}/episode/calendar")
public class CalendarActivity extends BaseActivity{

    @PathVariable
    private String kePrefix;

    private long rangeStart;
    private long rangeEnd;

    /**
     * Number of days in the range.
     */
    private final int limit = 120;

    @ViewId(R.id.calendardayview)
    private CalendarDayView calendarDayView;
    /**
     * Filled once by the list call and handed to the day view as marks.
     */
    private LinkedList<CalendarDayView.MarkedDate> dayItems = new LinkedList<CalendarDayView.MarkedDate>();

    private List<EpisodeCalendarData.CalendarDay> calendarDays;
    private List<Episode> episodes = new ArrayList<>();
    /**
     * Holds only the latest day request so that picking another day can cancel it.
     */
    private GetCalendarEpisodesApi episodesApi;
    @ViewId(R.id.episode_listview_group)
    private LinearLayout episodeListViewGroup;
    @ViewId(R.id.episode_listview)
    private CalendarEpisodeListView episodeListView;
    @ViewId(R.id.sub_page_no_data_view)
    RelativeLayout noEpisodeView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCalendarView();
        loadCalendar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar_list;
    }

    private void initCalendarView(){
        rangeStart = DateTimeUtil.startOfWeek(System.currentTimeMillis());
        // The L suffix keeps the sum in long: 86400000 ms per day times 120 days is
        // 10,368,000,000, past the int limit of 2,147,483,647.
        rangeEnd = rangeStart + 86400000L*limit;
        // Set before loadCalendar so that the list request uses the same range the view shows.
        calendarDayView.setRange(rangeStart, rangeEnd, null);
        calendarDayView.setListener(new CalendarDayView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(long time) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_lecture_kalendar_open_item");
                List<String> lectureIds = getLectureIdsOn(time);
                long dayStart = DateTimeUtil.startOfDay(time);
                long dayEnd = DateTimeUtil.endOfDay(time);

                // Cancelling first keeps a slow reply for an earlier day from overwriting the list
                // for this one.
                if(episodesApi != null){
                    episodesApi.cancel();
                }
                // When calendarDays has no entry for this day, no request is made and the no-data
                // view is shown straight away.
                if(lectureIds.size() > 0){

                    episodesApi = new GetCalendarEpisodesApi(kePrefix, lectureIds, dayStart, dayEnd) {
                        @Override
                        protected void onSuccess(GetCalendarEpisodesApi.ApiResult apiResult) {
                            handleResult(apiResult);
                        }

                        protected void handleResult(GetCalendarEpisodesApi.ApiResult apiResult){
                            // The base onSuccess is called first, then the result is applied.
                            super.onSuccess(apiResult);
                            if (apiResult != null) {
                                List<Episode> episodes = apiResult.getList();
                                // With an empty list, the views stay as they were before this
                                // request.
                                if(episodes.size() > 0){
                                    episodeListView.setEpisodes(episodes);
                                    noEpisodeView.setVisibility(View.GONE);
                                    episodeListViewGroup.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    };
                    episodesApi.call(CalendarActivity.this);
                }else {
                    episodeListViewGroup.setVisibility(View.GONE);
                    noEpisodeView.setVisibility(View.VISIBLE);
                }

            }
        });
    }
    private void loadCalendar(){
        new GetCalendarListApi(kePrefix, rangeStart, rangeEnd){

            @Override
            protected void onSuccess(GetCalendarListApi.ApiResult apiResult) {
                handleResult(apiResult);
            }

            protected void handleResult(GetCalendarListApi.ApiResult apiResult){
                super.onSuccess(apiResult);
                if (apiResult != null) {
                    EpisodeCalendarData data = apiResult.getEpisodeCalendarData();

                    // Today's episodes come in the same reply, so the list is filled without a
                    // separate day request.
                    List<Episode> episodes = data.getTodayEpisodes();
                    if(episodes.size() > 0){
                        episodeListView.setEpisodes(episodes);
                        noEpisodeView.setVisibility(View.GONE);
                        episodeListViewGroup.setVisibility(View.VISIBLE);
                    }

                    calendarDays = data.getList();

                    // Each calendar entry adds one mark at its start time; two entries on one day
                    // add two marks.
                    if(calendarDays != null && calendarDays.size() > 0){
                        for (EpisodeCalendarData.CalendarDay calendarDay : calendarDays) {
                            CalendarDayView.MarkedDate owDay = new CalendarDayView.MarkedDate(calendarDay.getStartTime(), true);
                            dayItems.add(owDay);
                        }
                    }
                    // Called even when no days came back, so the view always gets the list.
                    calendarDayView.setMarkedDates(dayItems);
                }
            }

        }.call(this);
    }


    /**
     * Compares by calendar day, not by exact time, so for example any time on the same date as an
     * entry's start time matches it. A lecture with two entries on one day adds its id twice.
     */
    private List<String> getLectureIdsOn(long time){
        List<String> lectureIdsOnTheSameDay = new ArrayList<>();
        if(calendarDays != null && calendarDays.size() > 0){
            for (EpisodeCalendarData.CalendarDay calendarDay : calendarDays) {
                if(DateTimeUtil.isSameDay(time, calendarDay.getStartTime())){
                    lectureIdsOnTheSameDay.add(calendarDay.getLectureId());
                }
            }

        }

        return lectureIdsOnTheSameDay;
    }
}
