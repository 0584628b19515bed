/*
 * Carries a sheet, an int status code, start and end times and an exercise id, and lets them be
 * passed through an Android Parcel. writeToParcel and the Parcel constructor must keep the same
 * field order (sheet, status, start, end, exercise id), because a Parcel is read back by position
 * and not by name.
 */
package com.vallenix.android.uni.feature.miniMkds.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.data.question.Sheet;

public class MiniMkdsInfo extends BaseData implements Parcelable {

    /**
     * The status constants are plain codes to compare against status, and nothing in this class
     * checks that status holds one of them.
     */
    public static final int REQUEST_ERROR = 0;

    public static final int NO_JAM_NO_HISTORY_NO_FUTURE = 111;

    public static final int NO_JAM_NO_HISTORY_HAVE_FUTURE = 222;

    public static final int NO_JAM_HAVE_HISTORY = 333;

    public static final int HAVE_JAM_TO_DO = 444;

    public static final int HAVE_JAM_NOT_FINISHED = 555;

    public static final int HAVE_JAM_HAVE_REPORT = 666;

    private Sheet sheetVO;

    /**
     * A new instance starts at 0, which equals REQUEST_ERROR, until a value is read into it.
     */
    private int status;

    private long startTime;

    private long endTime;

    private int exerciseId;

    public Sheet getSheetVO() {
        return sheetVO;
    }

    public int getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.sheetVO, flags);
        dest.writeInt(this.status);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.exerciseId);
    }

    public MiniMkdsInfo() {
    }

    protected MiniMkdsInfo(Parcel in) {
        // Sheet's class loader is passed so the nested Parcelable's class can be resolved while
        // unparceling, and a sheet written as null reads back as null.
        this.sheetVO = in.readParcelable(Sheet.class.getClassLoader());
        this.status = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.exerciseId = in.readInt();
    }

    /**
     * Creator required by Parcelable, and newArray only allocates, so its entries start as null.
     */
    public static final Creator<MiniMkdsInfo> CREATOR = new Creator<MiniMkdsInfo>() {
        @Override
        public MiniMkdsInfo createFromParcel(Parcel source) {
            return new MiniMkdsInfo(source);
        }

        @Override
        public MiniMkdsInfo[] newArray(int size) {
            return new MiniMkdsInfo[size];
        }
    };
}
