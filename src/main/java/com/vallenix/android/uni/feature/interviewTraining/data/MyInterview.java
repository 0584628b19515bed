/*
 * Aggregates a user's interview record: a total attendance count, a status flag, a daily
 * interview, a weekly interview entry, a replay time window and a list of enrolled episodes. All
 * of it is parcelable so the record can move between Android components. The outer class and both
 * nested entity classes pair writeToParcel with a Parcel constructor that reads the same values in
 * the same order, and each exposes a CREATOR. The outer class reaches the nested CREATORs through
 * writeParcelable and readParcelable, and reaches Episode.CREATOR through writeTypedList and
 * createTypedArrayList.
 */
package com.vallenix.android.uni.feature.interviewTraining.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class MyInterview extends BaseData implements Parcelable {

    private int totalAttendNum;
    /**
     * A boolean here, separate from the int status kept inside WeeklyInterviewEntity.
     */
    private boolean status;

    private DailyInterview dailyInterview;
    private WeeklyInterviewEntity weeklyInterview;
    private ReplayListInfoEntity replayListInfo;
    /**
     * May be null: writeTypedList marks a null list with a length of -1, and createTypedArrayList
     * turns that back into null, so null survives the round trip.
     */
    private List<Episode> enrollEpisodes;

    public int getTotalAttendNum() {
        return totalAttendNum;
    }

    public void setTotalAttendNum(int totalAttendNum) {
        this.totalAttendNum = totalAttendNum;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public DailyInterview getDailyInterview() {
        return dailyInterview;
    }

    public void setDailyInterview(DailyInterview dailyInterview) {
        this.dailyInterview = dailyInterview;
    }

    public WeeklyInterviewEntity getWeeklyInterview() {
        return weeklyInterview;
    }

    public void setWeeklyInterview(WeeklyInterviewEntity weeklyInterview) {
        this.weeklyInterview = weeklyInterview;
    }

    public ReplayListInfoEntity getReplayListInfo() {
        return replayListInfo;
    }

    public void setReplayListInfo(ReplayListInfoEntity replayListInfo) {
        this.replayListInfo = replayListInfo;
    }

    public List<Episode> getEnrollEpisodes() {
        return enrollEpisodes;
    }

    public void setEnrollEpisodes(List<Episode> enrollEpisodes) {
        this.enrollEpisodes = enrollEpisodes;
    }

    /**
     * Weekly interview record nested in the outer record. Only id, the time window and title have
     * getters, and title has no setter. tagId, status, the sale window and the two timestamps are
     * still written to and read from the parcel, so they survive a component hand-off.
     */
    public static class WeeklyInterviewEntity extends BaseData implements Parcelable {

        private int id;
        private long startTime;
        private long endTime;
        private int tagId;
        private String title;
        private int status;
        private long startSaleTime;
        private long endSaleTime;
        /**
         * Package-private and without accessors, unlike the private fields above, so code in this
         * package can read them directly.
         */
        long createdTime;
        long updatedTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getTitle() {
            return title;
        }

        public WeeklyInterviewEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeLong(this.startTime);
            dest.writeLong(this.endTime);
            dest.writeInt(this.tagId);
            dest.writeString(this.title);
            dest.writeInt(this.status);
            dest.writeLong(this.startSaleTime);
            dest.writeLong(this.endSaleTime);
            dest.writeLong(this.createdTime);
            dest.writeLong(this.updatedTime);
        }

        protected WeeklyInterviewEntity(Parcel in) {
            this.id = in.readInt();
            this.startTime = in.readLong();
            this.endTime = in.readLong();
            this.tagId = in.readInt();
            this.title = in.readString();
            this.status = in.readInt();
            this.startSaleTime = in.readLong();
            this.endSaleTime = in.readLong();
            this.createdTime = in.readLong();
            this.updatedTime = in.readLong();
        }

        /**
         * Both overrides forward to helpers that build one entity from the parcel or allocate an
         * array of nulls.
         */
        public static final Creator<WeeklyInterviewEntity> CREATOR = new Creator<WeeklyInterviewEntity>() {
            @Override
            public WeeklyInterviewEntity createFromParcel(Parcel source) {
                return newWeeklyInterviewFromParcel(source);
            }

            @Override
            public WeeklyInterviewEntity[] newArray(int size) {
                return newWeeklyInterviewArray(size);
            }

            public WeeklyInterviewEntity newWeeklyInterviewFromParcel(Parcel source) {
                return new WeeklyInterviewEntity(source);
            }

            public WeeklyInterviewEntity[] newWeeklyInterviewArray(int size) {
                return new WeeklyInterviewEntity[size];
            }
        };
    }

    /**
     * Replay time window carrying only a start and an end. The two longs are parceled start first,
     * then end, and the Parcel constructor reads them in that order.
     */
    public static class ReplayListInfoEntity extends BaseData implements Parcelable {

        private long startTime;
        private long endTime;

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }


        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.startTime);
            dest.writeLong(this.endTime);
        }

        public ReplayListInfoEntity() {
        }

        protected ReplayListInfoEntity(Parcel in) {
            this.startTime = in.readLong();
            this.endTime = in.readLong();
        }

        /**
         * readParcelable in the outer class finds this field by name through the class loader, so
         * renaming or removing it breaks unparceling of MyInterview.
         */
        public static final Creator<ReplayListInfoEntity> CREATOR = new Creator<ReplayListInfoEntity>() {
            @Override
            public ReplayListInfoEntity createFromParcel(Parcel source) {
                return newReplayListInfoFromParcel(source);
            }

            @Override
            public ReplayListInfoEntity[] newArray(int size) {
                return newReplayListInfoArray(size);
            }

            public ReplayListInfoEntity newReplayListInfoFromParcel(Parcel source) {
                return new ReplayListInfoEntity(source);
            }

            public ReplayListInfoEntity[] newReplayListInfoArray(int size) {
                return new ReplayListInfoEntity[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalAttendNum);
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.dailyInterview, flags);
        dest.writeParcelable(this.weeklyInterview, flags);
        dest.writeParcelable(this.replayListInfo, flags);
        dest.writeTypedList(this.enrollEpisodes);
    }

    public MyInterview() {
    }

    /**
     * Reads in write order. Each readParcelable gets the class loader of its expected type, so it
     * can resolve the class name written by writeParcelable and find that type's CREATOR.
     */
    protected MyInterview(Parcel in) {
        this.totalAttendNum = in.readInt();
        this.status = in.readByte() != 0;
        this.dailyInterview = in.readParcelable(DailyInterview.class.getClassLoader());
        this.weeklyInterview = in.readParcelable(WeeklyInterviewEntity.class.getClassLoader());
        this.replayListInfo = in.readParcelable(ReplayListInfoEntity.class.getClassLoader());
        // Each list element is rebuilt with Episode.CREATOR, so it must match how Episode writes
        // itself.
        this.enrollEpisodes = in.createTypedArrayList(Episode.CREATOR);
    }

    /**
     * Framework entry point; the overrides delegate to helper methods, as the nested entities'
     * CREATORs do.
     */
    public static final Creator<MyInterview> CREATOR = new Creator<MyInterview>() {
        @Override
        public MyInterview createFromParcel(Parcel source) {
            return newMyInterviewFromParcel(source);
        }

        @Override
        public MyInterview[] newArray(int size) {
            return newMyInterviewArray(size);
        }

        public MyInterview newMyInterviewFromParcel(Parcel source) {
            return new MyInterview(source);
        }

        public MyInterview[] newMyInterviewArray(int size) {
            return new MyInterview[size];
        }
    };
}
