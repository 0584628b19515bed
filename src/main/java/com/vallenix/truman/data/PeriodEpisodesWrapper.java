/*
 * Bundles the period-grouped episode list with a map from integer keys to LectureCourse. The
 * constructor stores the given references as they are, and the getters return those same objects,
 * so changes made through either side are shared.
 */
package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

import java.util.HashMap;
import java.util.List;

public class PeriodEpisodesWrapper extends BaseData {
    private List<ContentEpisodePeriod> periodEpisodes;
    private HashMap<Integer, LectureCourse> courseConfigs;

    public PeriodEpisodesWrapper(List<ContentEpisodePeriod> periodEpisodes, HashMap<Integer, LectureCourse> courseConfigs) {
        this.periodEpisodes = periodEpisodes;
        this.courseConfigs = courseConfigs;
    }

    public List<ContentEpisodePeriod> getPeriodEpisodes() {
        return periodEpisodes;
    }

    public HashMap<Integer, LectureCourse> getCourseConfigs() {
        return courseConfigs;
    }
}
