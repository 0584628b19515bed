/*
 * One entry in the room's mic queue: a user plus whether that user's audio and video are open.
 * RoomInfo creates, reorders and flips these entries, and both flags start false unless given. It
 * is Parcelable so that a RoomInfo can write the queue with writeTypedList and rebuild it with
 * createTypedArrayList through CREATOR.
 */
package com.vallenix.android.module.video.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Speaker implements Parcelable {
    public UserInfo userInfo;
    public boolean isAudioOpen = false;
    public boolean isVideoOpen = false;

    public Speaker() {
    }

    public Speaker(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Builds the UserInfo from its parts and then delegates to the three-argument constructor.
     */
    public Speaker(int userId, int userType, String nickname, boolean isAudioOpen, boolean isVideoOpen) {
        this(new UserInfo(userId, userType, nickname), isAudioOpen, isVideoOpen);
    }

    public Speaker(UserInfo userInfo, boolean isAudioOpen, boolean isVideoOpen) {
        this.userInfo = userInfo;
        this.isAudioOpen = isAudioOpen;
        this.isVideoOpen = isVideoOpen;
    }

    /**
     * Reads the user first and then the audio and video bytes, matching writeToParcel; a non-zero
     * byte reads as true.
     */
    protected Speaker(Parcel in) {
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.isAudioOpen = in.readByte() != 0;
        this.isVideoOpen = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.userInfo, flags);
        dest.writeByte(this.isAudioOpen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVideoOpen ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<Speaker> CREATOR = new Parcelable.Creator<Speaker>() {
        @Override
        public Speaker createFromParcel(Parcel source) {
            return new Speaker(source);
        }

        @Override
        public Speaker[] newArray(int size) {
            return new Speaker[size];
        }
    };
}
