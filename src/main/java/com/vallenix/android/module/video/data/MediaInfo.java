/*
 * Plain holder for one media entry, with four int fields: id, duration, npt and rtpTimeStamp.
 * Unlike the other data classes here, it does not extend BaseData.
 */
package com.vallenix.android.module.video.data;

public class MediaInfo {

    int id;
    int duration;
    int npt;

    /**
     * Leaves all four fields at 0 until the setters run.
     */
    public MediaInfo(){}

    public MediaInfo(int id, int duration, int npt, int rtpTimeStamp) {
        this.id = id;
        this.duration = duration;
        this.npt = npt;
        this.rtpTimeStamp = rtpTimeStamp;
    }

    /**
     * Declared after the constructor, but the four-argument constructor sets it like the other
     * fields.
     */
    int rtpTimeStamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getNpt() {
        return npt;
    }

    public void setNpt(int npt) {
        this.npt = npt;
    }

    public int getRtpTimeStamp() {
        return rtpTimeStamp;
    }

    public void setRtpTimeStamp(int rtpTimeStamp) {
        this.rtpTimeStamp = rtpTimeStamp;
    }
}
