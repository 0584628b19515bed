/*
 * Holds the fields shared by episode records: id, title, start and end times, material id, offline
 * size, teacher, rating statistics, watch progress, teaching channel and duration. The nested
 * Teacher, EpisodeCommentStat and EpisodeWatch objects are parceled through writeParcelable, and
 * EpisodeWatch is defined here as a small Parcelable of its own. Subclasses such as Episode extend
 * the parcel format: they write their own fields after these and call this class's Parcel
 * constructor first. The field order here therefore fixes the start of every subclass's parcel.
 */
package com.vallenix.android.business.ke.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class BaseEpisode extends BaseData implements Parcelable {
    protected long id;
    protected String title;
    protected long startTime;
    protected long endTime;
    protected String materialId;
    /**
     * Episode.getOfflineSizeBytes multiplies this by 1048576, treating it as a count of 1024 ×
     * 1024-byte units.
     */
    protected float offlineSize;
    protected Teacher teacher;
    protected EpisodeCommentStat episodeStat;
    protected EpisodeWatch episodeWatch;
    /**
     * Episode declares TEACH_CHANNEL_OFFLINE (-1) and TEACH_CHANNEL_ONLINE (1) as values for this
     * field.
     */
    protected int teachChannel;
    /**
     * Has a getter but no setter; in this class it is filled only from a parcel, and subclasses
     * can set it because it is protected.
     */
    protected int duration;

    public BaseEpisode() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setOfflineSize(float offlineSize) {
        this.offlineSize = offlineSize;
    }

    public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
    }

    public void setEpisodeStat(EpisodeCommentStat episodeStat) {
        this.episodeStat = episodeStat;
    }

    public void setEpisodeWatch(EpisodeWatch episodeWatch) {
        this.episodeWatch = episodeWatch;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getMaterialId() {
        return materialId;
    }

    public float getOfflineSize() {
        return offlineSize;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public EpisodeCommentStat getEpisodeStat() {
        return episodeStat;
    }

    public EpisodeWatch getEpisodeWatch() {
        return episodeWatch;
    }

    /**
     * Static access to CREATOR, which rebuilds a BaseEpisode, not a subclass; Episode parcels use
     * Episode.CREATOR.
     */
    public static Creator<BaseEpisode> getCREATOR() {
        return CREATOR;
    }

    public int getTeachChannel() {
        return teachChannel;
    }

    public void setTeachChannel(int teachChannel) {
        this.teachChannel = teachChannel;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class EpisodeWatch extends BaseData implements Parcelable {
        /**
         * Package-private, so code in this package can read and change these directly;
         * lastWatchedTime has no setter and is otherwise set only through a constructor.
         */
        int watchedTimes;
        double watchedPercent;
        long lastWatchedTime;

        public int getWatchedTimes() {
            return watchedTimes;
        }

        public double getWatchedPercent() {
            return watchedPercent;
        }

        public void setWatchedTimes(int watchedTimes) {
            this.watchedTimes = watchedTimes;
        }

        public void setWatchedPercent(double watchedPercent) {
            this.watchedPercent = watchedPercent;
        }

        public long getLastWatchedTime() {
            return lastWatchedTime;
        }

        public EpisodeWatch() {

        }

        public EpisodeWatch(int watchedTimes, double watchedPercent, long lastWatchedTime) {
            this.watchedTimes = watchedTimes;
            this.watchedPercent = watchedPercent;
            this.lastWatchedTime = lastWatchedTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as int, double, long, the same order in which the Parcel constructor below
            // reads them.
            dest.writeInt(watchedTimes);
            dest.writeDouble(watchedPercent);
            dest.writeLong(lastWatchedTime);
        }

        protected EpisodeWatch(Parcel in) {
            watchedTimes = in.readInt();
            watchedPercent = in.readDouble();
            lastWatchedTime = in.readLong();
        }

        public static final Creator<EpisodeWatch> CREATOR = new Creator<EpisodeWatch>() {
            @Override
            public EpisodeWatch createFromParcel(Parcel source) {
                return new EpisodeWatch(source);
            }

            @Override
            public EpisodeWatch[] newArray(int size) {
                return new EpisodeWatch[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eleven fields are written in a fixed order that the Parcel constructor mirrors. Episode
        // appends its own fields after these, so a field inserted here must be matched there, or
        // every later Episode read shifts.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.materialId);
        dest.writeFloat(this.offlineSize);
        // writeParcelable records the object's class and then its contents, and writes a null
        // marker for a null object, so readParcelable returns null for a missing teacher, stat or
        // watch.
        dest.writeParcelable(this.teacher, flags);
        dest.writeParcelable(this.episodeStat, flags);
        dest.writeParcelable(this.episodeWatch, flags);
        dest.writeInt(teachChannel);
        dest.writeInt(duration);
    }

    protected BaseEpisode(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.materialId = in.readString();
        this.offlineSize = in.readFloat();
        // Each nested object is read with its own class's loader so that its CREATOR can be found
        // while unparceling.
        this.teacher = in.readParcelable(Teacher.class.getClassLoader());
        this.episodeStat = in.readParcelable(EpisodeCommentStat.class.getClassLoader());
        this.episodeWatch = in.readParcelable(EpisodeWatch.class.getClassLoader());
        this.teachChannel = in.readInt();
        this.duration = in.readInt();
    }

    public static final Creator<BaseEpisode> CREATOR = new Creator<BaseEpisode>() {
        @Override
        public BaseEpisode createFromParcel(Parcel source) {
            return new BaseEpisode(source);
        }

        @Override
        public BaseEpisode[] newArray(int size) {
            return new BaseEpisode[size];
        }
    };
}
