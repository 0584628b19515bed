/*
 * Pairs an Episode with the course and the content it belongs to. The content type, content id and
 * title travel alongside the episode, and ContentEpisodePeriod groups these objects under one
 * start time.
 */
package com.vallenix.truman.data;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.data.BaseData;

public class ContentEpisode extends BaseData {
    private Episode episode;
    private int courseId;
    private int contentType;
    private int contentId;
    private String contentTitle;

    public Episode getEpisode() {
        return episode;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getContentType() {
        return contentType;
    }

    public int getContentId() {
        return contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }
}
