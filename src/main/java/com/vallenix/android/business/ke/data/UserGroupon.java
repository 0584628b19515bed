/*
 * Describes a user's membership in a group purchase: a join id, whether the user started the
 * group, and how many people take part. Instances are read-only here. The only constructor reads
 * from a Parcel, so in the shown code instances are rebuilt through CREATOR. writeToParcel and
 * that constructor share one field order.
 */
package com.vallenix.android.business.ke.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

/**
 * 用户加入的团信息
 */
public class UserGroupon extends BaseData implements Parcelable {
    private int joinId;
    private boolean sponsor;// 是否是团发起人
    private int participantCount;

    public int getJoinId() {
        return joinId;
    }

    public boolean isSponsor() {
        return sponsor;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    protected UserGroupon(Parcel in) {
        joinId = in.readInt();
        // The boolean travels as one byte, and any nonzero byte is read as true.
        sponsor = in.readByte() != 0;
        participantCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(joinId);
        // Encodes sponsor as 1 or 0, matching the nonzero test in the Parcel constructor.
        dest.writeByte((byte) (sponsor ? 1 : 0));
        dest.writeInt(participantCount);
    }

    public static final Parcelable.Creator<UserGroupon> CREATOR = new Creator<UserGroupon>() {
        @Override
        public UserGroupon createFromParcel(Parcel source) {
            return new UserGroupon(source);
        }

        @Override
        public UserGroupon[] newArray(int size) {
            return new UserGroupon[size];
        }
    };
}
