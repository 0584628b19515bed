/*
 * Describes one entry in a group's file list, which may be a file or a directory, and flattens it
 * into an Android Parcel. The fields have getters only, and the Parcel constructor is the one
 * shown place that sets them.
 */
package com.vallenix.android.im.timchat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class GroupFile extends BaseData implements Parcelable {

    private long id;
    private long fileId;
    private String name;
    private boolean dir;
    private long updatedTime;
    private long length;

    public long getId() {
        return id;
    }

    public long getFileId() {
        return fileId;
    }

    public String getName() {
        return name;
    }

    public boolean isDir() {
        return dir;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public long getLength() {
        return length;
    }

    public GroupFile() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.fileId);
        dest.writeString(this.name);
        // The boolean goes in as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.dir ? (byte) 1 : (byte) 0);
        dest.writeLong(this.updatedTime);
        dest.writeLong(this.length);
    }

    /**
     * Reads the six values in exactly the order writeToParcel wrote them. Reordering either side
     * shifts every later field; e.g. reading name before fileId would read string data from a
     * long's slot.
     */
    protected GroupFile(Parcel in) {
        this.id = in.readLong();
        this.fileId = in.readLong();
        this.name = in.readString();
        this.dir = in.readByte() != 0;
        this.updatedTime = in.readLong();
        this.length = in.readLong();
    }

    public static final Creator<GroupFile> CREATOR = new Creator<GroupFile>() {
        public GroupFile createFromParcel(Parcel source) {
            return new GroupFile(source);
        }

        public GroupFile[] newArray(int size) {
            return new GroupFile[size];
        }
    };
}
