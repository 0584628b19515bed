/*
 * Represents a group notice with its text, editor, top flag, update time and two user counts, and
 * moves it through an Android Parcel. writeToParcel and the Parcel constructor share one fixed
 * layout: a long, three strings, a byte for top, a long, then two ints.
 */
package com.vallenix.android.im.timchat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class Notice extends BaseData implements Parcelable {

    private long id;
    private String imGroupIdStr;
    private String content;
    private String editor;
    private boolean top;
    private long updatedTime;
    /**
     * totalUserCount and unreadUserCount are independent ints; nothing here keeps unreadUserCount
     * at or below totalUserCount.
     */
    private int totalUserCount;
    private int unreadUserCount;

    public long getId() {
        return id;
    }

    public String getImGroupIdStr() {
        return imGroupIdStr;
    }

    public String getContent() {
        return content;
    }

    public String getEditor() {
        return editor;
    }

    public boolean isTop() {
        return top;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public int getTotalUserCount() {
        return totalUserCount;
    }

    public int getUnreadUserCount() {
        return unreadUserCount;
    }

    public Notice() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.imGroupIdStr);
        dest.writeString(this.content);
        dest.writeString(this.editor);
        // top is stored as one byte, 1 or 0; the reading side treats any nonzero byte as true.
        dest.writeByte(this.top ? (byte) 1 : (byte) 0);
        dest.writeLong(this.updatedTime);
        dest.writeInt(this.totalUserCount);
        dest.writeInt(this.unreadUserCount);
    }

    /**
     * Field order must match writeToParcel exactly; e.g. moving imGroupIdStr after content would
     * swap the two strings with no error raised.
     */
    protected Notice(Parcel in) {
        this.id = in.readLong();
        this.imGroupIdStr = in.readString();
        this.content = in.readString();
        this.editor = in.readString();
        this.top = in.readByte() != 0;
        this.updatedTime = in.readLong();
        this.totalUserCount = in.readInt();
        this.unreadUserCount = in.readInt();
    }

    public static final Creator<Notice> CREATOR = new Creator<Notice>() {
        public Notice createFromParcel(Parcel source) {
            return new Notice(source);
        }

        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };
}
