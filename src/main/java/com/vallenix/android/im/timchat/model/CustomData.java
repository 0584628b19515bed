/*
 * Holds one custom message payload tagged by type and carries it across Android Parcels. Each
 * constructor sets the type and exactly one of the two payload objects, leaving the other null.
 * writeToParcel and the Parcel constructor must keep the same order: type, calledMember,
 * broadcastData.
 */
package com.vallenix.android.im.timchat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自定义消息类
 */

public class CustomData implements Parcelable {

    public static final int TYPE_CALL_GROUP_MEMBER = 0;
    public static final int TYPE_GROUP_INFORM = 1;

    private int type; //Integer	0（有人呼叫你）, 1（群组消息）

    private CalledMember calledMember;// type === 0 有人呼叫你

    private GroupInform broadcastData;// type === 1 群组消息

    /**
     * Nothing checks that type matches the payload passed in, so the caller keeps them consistent,
     * e.g. 0 with a CalledMember.
     */
    public CustomData(int type, CalledMember calledMember){
        this.type = type;
        this.calledMember = calledMember;
    }

    public CustomData(int type, GroupInform broadcastData){
        this.type = type;
        this.broadcastData = broadcastData;
    }

    /**
     * Reads in write order; the payload that was null on writing comes back null from
     * readParcelable.
     */
    protected CustomData(Parcel in) {
        type = in.readInt();
        calledMember = in.readParcelable(CalledMember.class.getClassLoader());
        broadcastData = in.readParcelable(GroupInform.class.getClassLoader());
    }

    public int getType() {
        return type;
    }

    public CalledMember getCalledMember() {
        return calledMember;
    }

    public GroupInform getBroadcastData() {
        return broadcastData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // Both payloads are always written, null or not, so the reader uses one fixed layout for
        // either type.
        dest.writeParcelable(calledMember, flags);
        dest.writeParcelable(broadcastData, flags);
    }

    public static final Creator<CustomData> CREATOR = new Creator<CustomData>() {
        public CustomData createFromParcel(Parcel in) {
            return new CustomData(in);
        }

        public CustomData[] newArray(int size) {
            return new CustomData[size];
        }
    };
}
