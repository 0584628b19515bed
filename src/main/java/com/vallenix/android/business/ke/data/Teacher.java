/*
 * Models a teacher profile and a nested block of rating statistics, both parcelable. getScore
 * reads the average score from the nested TeacherStat, giving 0 when no statistics are attached.
 * getAvatarUrl joins the CDN root from HostConfig with the stored avatar identifier and a
 * requested size. When a Teacher is parceled, its TeacherStat is written as a nested Parcelable,
 * so both classes' write and read orders must stay in step.
 */
package com.vallenix.android.business.ke.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import unnamed.HostConfig;

public class Teacher extends BaseData implements Parcelable {
    private int id;
    private int userId;
    private String name;
    private String brief;
    private String desc;
    private String avatar;
    /**
     * May be null; getScore and the parcel code both allow for that.
     */
    private TeacherStat teacherStat;

    /**
     * Falls back to 0 when no statistics are present. Otherwise it returns avgScore as it is, so a
     * stat block with no ratings also gives 0.
     */
    public float getScore() {
        return teacherStat == null ? 0 : teacherStat.getAvgScore();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * With a CDN root R, avatar "abc", width 100 and height 80, this returns
     * R/api/images/abc?width=100&height=80. A null avatar is formatted as the text null.
     */
    public String getAvatarUrl(int width, int height) {
        return String.format("%s/api/images/%s?width=%d&height=%d", HostConfig.getCdnRootUrl(), avatar, width, height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // userId has no accessor here but still goes through the parcel, so it survives the round
        // trip.
        dest.writeInt(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.brief);
        dest.writeString(this.desc);
        dest.writeString(this.avatar);
        // writeParcelable records the class name ahead of the data and can encode null, so a
        // missing teacherStat round-trips as null.
        dest.writeParcelable(this.teacherStat, flags);
    }

    public Teacher() {
    }

    protected Teacher(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.name = in.readString();
        this.brief = in.readString();
        this.desc = in.readString();
        this.avatar = in.readString();
        // The TeacherStat class loader is passed so the platform can resolve the class name
        // written by writeParcelable.
        this.teacherStat = in.readParcelable(TeacherStat.class.getClassLoader());
    }

    public static final Creator<Teacher> CREATOR = new Creator<Teacher>() {
        @Override
        public Teacher createFromParcel(Parcel source) {
            return new Teacher(source);
        }

        @Override
        public Teacher[] newArray(int size) {
            return new Teacher[size];
        }
    };

    /**
     * Aggregate rating data for one teacher; avgScore is what Teacher.getScore exposes.
     */
    public static class TeacherStat extends BaseData implements Parcelable {
        private int teacherId;
        private int episodeCount;
        private int scoreCount;
        private float avgScore;
        private long updateTime;

        public int getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public int getEpisodeCount() {
            return episodeCount;
        }

        public void setEpisodeCount(int episodeCount) {
            this.episodeCount = episodeCount;
        }

        public int getScoreCount() {
            return scoreCount;
        }

        public void setScoreCount(int scoreCount) {
            this.scoreCount = scoreCount;
        }

        public float getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(float avgScore) {
            this.avgScore = avgScore;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.teacherId);
            dest.writeInt(this.episodeCount);
            dest.writeInt(this.scoreCount);
            dest.writeFloat(this.avgScore);
            dest.writeLong(this.updateTime);
        }

        public TeacherStat() {
        }

        protected TeacherStat(Parcel in) {
            this.teacherId = in.readInt();
            this.episodeCount = in.readInt();
            this.scoreCount = in.readInt();
            this.avgScore = in.readFloat();
            this.updateTime = in.readLong();
        }

        public static final Parcelable.Creator<TeacherStat> CREATOR = new Parcelable.Creator<TeacherStat>() {
            @Override
            public TeacherStat createFromParcel(Parcel source) {
                return new TeacherStat(source);
            }

            @Override
            public TeacherStat[] newArray(int size) {
                return new TeacherStat[size];
            }
        };
    }
}
