package com.live.puzzle.model;

/**
 * Marks the end of a live by id, with a show time value.
 */
public class LiveEnd extends BaseModel {

    private int liveId;
    /**
     * A long, as in Answer and WinnerData; the unit is set by the sender.
     */
    private long showTime;

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
}
