/*
 * Holds one group-buy rule (member count bounds, a minimum per-person fee and a start/end time
 * window) that can be passed between Android components as a Parcelable. getStatus checks the
 * current wall-clock time against the window to report whether the rule is prepared, available or
 * expired. writeToParcel and the Parcel constructor must handle the six fields in the same order,
 * or values land in the wrong fields.
 */
package com.vallenix.android.business.ke.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class GrouponRule extends BaseData implements Parcelable {
    /**
     * Status codes returned by getStatus, one for each position of the current time relative to
     * the window.
     */
    public static final int GROUPON_STATUS_AVAILABLE = 1;
    public static final int GROUPON_STATUS_PREPARED = 2;
    public static final int GROUPON_STATUS_EXPIRED = 3;

    private long id;
    //最小团人数
    private int minGroupCount;
    //最大团人数
    private int maxGroupCount;
    //最小优惠价格单人支付
    private float minGroupPayFee;

    /**
     * Compared directly with System.currentTimeMillis(), so start and end must be epoch
     * milliseconds.
     */
    private long startTime;
    private long endTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMinGroupCount() {
        return minGroupCount;
    }

    public void setMinGroupCount(int minGroupCount) {
        this.minGroupCount = minGroupCount;
    }

    public int getMaxGroupCount() {
        return maxGroupCount;
    }

    public void setMaxGroupCount(int maxGroupCount) {
        this.maxGroupCount = maxGroupCount;
    }

    public float getMinGroupPayFee() {
        return minGroupPayFee;
    }

    public void setMinGroupPayFee(float minGroupPayFee) {
        this.minGroupPayFee = minGroupPayFee;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Start is inclusive and end exclusive: with startTime 1000 and endTime 2000, now 999 gives
     * PREPARED, 1000 gives AVAILABLE and 2000 gives EXPIRED. If endTime is not after startTime,
     * the rule goes straight from PREPARED to EXPIRED.
     */
    public int getStatus() {
        long now = System.currentTimeMillis();
        if (now < startTime) {
            return GROUPON_STATUS_PREPARED;
        } else if (now < endTime) {
            return GROUPON_STATUS_AVAILABLE;
        } else {
            return GROUPON_STATUS_EXPIRED;
        }
    }

    /**
     * Fields stay zero, so until the times are set getStatus returns EXPIRED.
     */
    public GrouponRule() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.minGroupCount);
        dest.writeInt(this.maxGroupCount);
        dest.writeFloat(this.minGroupPayFee);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }

    protected GrouponRule(Parcel in) {
        this.id = in.readLong();
        this.minGroupCount = in.readInt();
        this.maxGroupCount = in.readInt();
        this.minGroupPayFee = in.readFloat();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
    }

    /**
     * Android uses this to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<GrouponRule> CREATOR = new Creator<GrouponRule>() {
        @Override
        public GrouponRule createFromParcel(Parcel source) {
            return new GrouponRule(source);
        }

        @Override
        public GrouponRule[] newArray(int size) {
            return new GrouponRule[size];
        }
    };
}
