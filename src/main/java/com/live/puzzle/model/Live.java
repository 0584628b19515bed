package com.live.puzzle.model;

import java.util.ArrayList;

/**
 * A show from /android/live/now. Until it is active, planTs (millis as text) and startTimeout
 * (seconds to the next poll) tell when it starts; once active, streamUrls carry the video.
 */
public class Live extends BaseModel {

    private int liveId;
    private boolean active;
    private String planTs;
    private int startTimeout;
    private int prize;
    private int questionCount;
    private ArrayList<String> streamUrls;
    private ArrayList<Integer> streamResolution;

    public int getLiveId() {
        return liveId;
    }

    public boolean isActive() {
        return active;
    }

    public String getPlanTs() {
        return planTs;
    }

    public int getStartTimeout() {
        return startTimeout;
    }

    public int getPrize() {
        return prize;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public ArrayList<String> getStreamUrls() {
        return streamUrls;
    }

    public ArrayList<Integer> getStreamResolution() {
        return streamResolution;
    }
}
