/*
 * Carries rating statistics for one episode: the number of scores, the average score, myScore, the
 * update time and a count for each star level from one to five. It only holds these values and
 * copies them to and from a Parcel. writeToParcel and the Parcel constructor must keep the same
 * fixed order.
 */
package com.vallenix.android.business.ke.data;

import android.os.Parcel;
import android.os.Parcelable;

public class EpisodeCommentStat implements Parcelable {
    private long episodeId;
    /**
     * Read and written through setCount and getCount rather than through accessors named after the
     * field.
     */
    private int scoreCount;
    /**
     * Set directly and never computed here from the five star counts.
     */
    private float avgScore;

    /**
     * Stored as a float, but setMyScore takes an int, so a value set through this class is always
     * a whole number; a fractional value can only arrive from a parcel.
     */
    private float myScore;
    private long updateTime;

    private int oneStarCount;
    private int twoStarCount;
    private int threeStarCount;
    private int fourStarCount;
    private int fiveStarCount;

    public void setCount(int count) {
        this.scoreCount = count;
    }

    public void setAvgScore(float avgScore) {
        this.avgScore = avgScore;
    }

    public void setMyScore(int myScore) {
        this.myScore = myScore;
    }

    public void setEpisodeId(long episodeId) {
        this.episodeId = episodeId;
    }

    public void setOneStarCount(int oneStarCount) {
        this.oneStarCount = oneStarCount;
    }

    public void setTwoStarCount(int twoStarCount) {
        this.twoStarCount = twoStarCount;
    }

    public void setThreeStarCount(int threeStarCount) {
        this.threeStarCount = threeStarCount;
    }

    public void setFourStarCount(int fourStarCount) {
        this.fourStarCount = fourStarCount;
    }

    public void setFiveStarCount(int fiveStarCount) {
        this.fiveStarCount = fiveStarCount;
    }

    public int getCount() {
        return scoreCount;
    }

    public float getAvgScore() {
        return avgScore;
    }

    public float getMyScore() {
        return myScore;
    }

    public long getEpisodeId() {
        return episodeId;
    }

    public int getOneStarCount() {
        return oneStarCount;
    }

    public int getTwoStarCount() {
        return twoStarCount;
    }

    public int getThreeStarCount() {
        return threeStarCount;
    }

    public int getFourStarCount() {
        return fourStarCount;
    }

    public int getFiveStarCount() {
        return fiveStarCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public EpisodeCommentStat() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: episodeId, scoreCount, avgScore, myScore, updateTime, then the one- to five-star
        // counts. The constructor below must read the same types in the same order, or values land
        // in the wrong fields.
        dest.writeLong(this.episodeId);
        dest.writeInt(this.scoreCount);
        dest.writeFloat(this.avgScore);
        dest.writeFloat(this.myScore);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.oneStarCount);
        dest.writeInt(this.twoStarCount);
        dest.writeInt(this.threeStarCount);
        dest.writeInt(this.fourStarCount);
        dest.writeInt(this.fiveStarCount);
    }

    protected EpisodeCommentStat(Parcel in) {
        this.episodeId = in.readLong();
        this.scoreCount = in.readInt();
        this.avgScore = in.readFloat();
        this.myScore = in.readFloat();
        this.updateTime = in.readLong();
        this.oneStarCount = in.readInt();
        this.twoStarCount = in.readInt();
        this.threeStarCount = in.readInt();
        this.fourStarCount = in.readInt();
        this.fiveStarCount = in.readInt();
    }

    /**
     * Android finds this field by name to rebuild the object from a parcel and to create typed
     * arrays of it.
     */
    public static final Parcelable.Creator<EpisodeCommentStat> CREATOR = new Parcelable.Creator<EpisodeCommentStat>() {
        @Override
        public EpisodeCommentStat createFromParcel(Parcel source) {
            return new EpisodeCommentStat(source);
        }

        @Override
        public EpisodeCommentStat[] newArray(int size) {
            return new EpisodeCommentStat[size];
        }
    };
}
