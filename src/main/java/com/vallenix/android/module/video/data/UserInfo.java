/*
 * Holds one live-room user in fields set only by its constructors, and implements Parcelable so
 * Android can pass it in Intents or Bundles. CREATOR rebuilds a copy through the protected Parcel
 * constructor.
 */
package com.vallenix.android.module.video.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播间里的一个用户：id、类型（1、4 为老师）和昵称。
 */
public class UserInfo implements Parcelable {
    private int uid;
    private int userType;
    private String nickname;

    public UserInfo(int uid, int userType, String nickname) {
        this.uid = uid;
        this.userType = userType;
        this.nickname = nickname;
    }

    /**
     * The reads must follow the order in writeToParcel (uid, userType, then nickname) because a
     * Parcel stores values without names; swapping the two int reads would silently exchange uid
     * and userType.
     */
    protected UserInfo(Parcel in) {
        this.uid = in.readInt();
        this.userType = in.readInt();
        this.nickname = in.readString();
    }

    public int getUid() {
        return uid;
    }

    public int getUserType() {
        return userType;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.userType);
        dest.writeString(this.nickname);
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
