/*
 * Groups ContentEpisode entries under one period start time. The fields are package-private, so
 * classes in this package can read them directly.
 */
package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class ContentEpisodePeriod extends BaseData {
    long startTime;
    List<ContentEpisode> episodes;

    public long getStartTime() {
        return startTime;
    }

    public List<ContentEpisode> getEpisodes() {
        return episodes;
    }
}
