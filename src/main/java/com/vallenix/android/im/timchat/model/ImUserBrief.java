/*
 * Holds a short description of a chat user: a name card, an identifier string and a numeric user
 * id. It moves through an Android Parcel as two strings followed by a long.
 */
package com.vallenix.android.im.timchat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class ImUserBrief extends BaseData implements Parcelable {

    private String nameCard;
    private String identifier;
    private long userId;

    public String getNameCard() {
        return nameCard;
    }

    public String getIdentifier() {
        return identifier;
    }

    public long getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nameCard);
        dest.writeString(this.identifier);
        dest.writeLong(this.userId);
    }

    public ImUserBrief() {
    }

    /**
     * Must read nameCard, identifier and userId in the order writeToParcel wrote them; both
     * strings are read by position, so swapping them would silently exchange the values.
     */
    protected ImUserBrief(Parcel in) {
        this.nameCard = in.readString();
        this.identifier = in.readString();
        this.userId = in.readLong();
    }

    public static final Creator<ImUserBrief> CREATOR = new Creator<ImUserBrief>() {
        public ImUserBrief createFromParcel(Parcel source) {
            return new ImUserBrief(source);
        }

        public ImUserBrief[] newArray(int size) {
            return new ImUserBrief[size];
        }
    };
}
