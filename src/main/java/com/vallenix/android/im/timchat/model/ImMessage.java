/*
 * Represents one chat message, with its sender, send time and a list of content elements, and
 * flattens it into an Android Parcel. The sender goes through writeParcelable/readParcelable and
 * the elements through writeList/readList. On reading, the model classes' class loaders are used
 * to rebuild them.
 */
package com.vallenix.android.im.timchat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class ImMessage extends BaseData implements Parcelable {

    private long id;
    private ImUserBrief sender;
    private long sendTime;
    private List<ImMessageElem> content;

    public long getId() {
        return id;
    }

    public ImUserBrief getSender() {
        return sender;
    }

    public long getSendTime() {
        return sendTime;
    }

    public List<ImMessageElem> getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeParcelable(this.sender, flags);
        dest.writeLong(this.sendTime);
        dest.writeList(this.content);
    }

    public ImMessage() {
    }

    protected ImMessage(Parcel in) {
        this.id = in.readLong();
        this.sender = in.readParcelable(ImUserBrief.class.getClassLoader());
        this.sendTime = in.readLong();
        // readList fills a list that already exists, so a fresh ArrayList is created first; a null
        // list written by writeList comes back here as an empty list, not null.
        this.content = new ArrayList<ImMessageElem>();
        in.readList(this.content, ImMessageElem.class.getClassLoader());
    }

    public static final Creator<ImMessage> CREATOR = new Creator<ImMessage>() {
        public ImMessage createFromParcel(Parcel source) {
            return new ImMessage(source);
        }

        public ImMessage[] newArray(int size) {
            return new ImMessage[size];
        }
    };
}
