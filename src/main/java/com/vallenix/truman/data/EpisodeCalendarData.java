/*
 * Holds episode calendar data: a list of CalendarDay markers, each a lecture id with a start time,
 * plus the full Episode list for today. Both lists are plain fields that stay null until set.
 */
package com.vallenix.truman.data;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class EpisodeCalendarData extends BaseData {
    /**
     * A non-static inner class, so each CalendarDay is bound to an enclosing EpisodeCalendarData
     * and must be created as outer.new CalendarDay().
     */
    public class CalendarDay extends BaseData {
        private String lectureId;
        private long startTime;

        public String getLectureId() {
            return lectureId;
        }

        public void setLectureId(String lectureId) {
            this.lectureId = lectureId;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }

    private List<CalendarDay> list;

    //今日课程
    private List<Episode> todayEpisodes;

    public List<Episode> getTodayEpisodes() {
        return todayEpisodes;
    }

    public void setTodayEpisodes(List<Episode> todayEpisodes) {
        this.todayEpisodes = todayEpisodes;
    }

    public List<CalendarDay> getList() {
        return list;
    }

    public void setList(List<CalendarDay> list) {
        this.list = list;
    }


}
