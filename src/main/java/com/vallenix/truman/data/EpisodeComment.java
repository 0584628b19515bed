/*
 * Represents one rating comment left on an episode: score, text, author id and nickname, plus a
 * status string compared against the NORMAL and OFFLINE constants. As a Parcelable, writeToParcel
 * and the Parcel constructor share one fixed field order, and CREATOR rebuilds objects from that
 * stream.
 */
package com.vallenix.truman.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

/**
 * 课程完评价
 */
public class EpisodeComment extends BaseData implements Parcelable{

    public static final String NORMAL = "NORMAL";//正常
    public static final String OFFLINE = "OFFLINE";//封杀

    private int id;
    private long createdTime;           //创建时间
    private String status;              //评论状态
    private int userId;                 //用户id
    private int score;                  //评分
    private long episodeId;             //课程id
    private String comment;             //内容
    private String nickName;            //昵称

    public void setId(int id) {
        this.id = id;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setEpisodeId(long episodeId) {
        this.episodeId = episodeId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getId() {
        return id;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getStatus() {
        return status;
    }

    public int getUserId() {
        return userId;
    }

    public int getScore() {
        return score;
    }

    public long getEpisodeId() {
        return episodeId;
    }

    public String getComment() {
        return comment;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Leaves every field at its default (0 or null). Status and nickName have no setter in this
     * class, so they stay null on objects built this way.
     */
    public EpisodeComment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(createdTime);
        dest.writeString(status);
        dest.writeInt(userId);
        dest.writeInt(score);
        dest.writeLong(episodeId);
        dest.writeString(comment);
        dest.writeString(nickName);
    }

    /**
     * Android looks up this static field, as the Parcelable contract requires, to rebuild single
     * EpisodeComment objects and arrays from a Parcel.
     */
    public static final Creator<EpisodeComment> CREATOR = new Creator<EpisodeComment>() {
        @Override
        public EpisodeComment createFromParcel(Parcel in) {
            return new EpisodeComment(in);
        }

        @Override
        public EpisodeComment[] newArray(int size) {
            return new EpisodeComment[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel wrote them: int, long, string, int, int,
     * long, string, string.
     */
    protected EpisodeComment(Parcel in) {
        this.id = in.readInt();
        this.createdTime = in.readLong();
        this.status = in.readString();
        this.userId = in.readInt();
        this.score = in.readInt();
        this.episodeId = in.readLong();
        this.comment = in.readString();
        this.nickName = in.readString();
    }
}
