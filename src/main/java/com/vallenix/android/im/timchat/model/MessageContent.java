/*
 * Holds the union of fields used by the different message element kinds (data, index, description,
 * extension and text), so one class can represent any element. It parcels four strings and one int
 * in declared order.
 */
package com.vallenix.android.im.timchat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class MessageContent extends BaseData implements Parcelable {

    private String Data;
    private int Index;
    private String Desc;
    private String Ext;
    private String Text;

    public String getData() {
        return Data;
    }

    public int getIndex() {
        return Index;
    }

    public String getDesc() {
        return Desc;
    }

    public String getExt() {
        return Ext;
    }

    public String getText() {
        return Text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Data);
        dest.writeInt(this.Index);
        dest.writeString(this.Desc);
        dest.writeString(this.Ext);
        dest.writeString(this.Text);
    }

    public MessageContent() {
    }

    /**
     * Reads Data, Index, Desc, Ext and Text in write order; Index is the only int, so shifting the
     * order would read it from string data.
     */
    protected MessageContent(Parcel in) {
        this.Data = in.readString();
        this.Index = in.readInt();
        this.Desc = in.readString();
        this.Ext = in.readString();
        this.Text = in.readString();
    }

    public static final Creator<MessageContent> CREATOR = new Creator<MessageContent>() {
        public MessageContent createFromParcel(Parcel source) {
            return new MessageContent(source);
        }

        public MessageContent[] newArray(int size) {
            return new MessageContent[size];
        }
    };
}
