package com.live.puzzle.model;

/**
 * Wraps a Live object together with a separate live id.
 */
public class LiveData extends BaseModel {

    private Live live;


    /**
     * Set independently of live, so it need not match any id that object may carry.
     */
    private int liveId;

    public Live getLive() {
        return live;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }


}
