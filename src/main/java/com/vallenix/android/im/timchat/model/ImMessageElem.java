/*
 * Wraps one element of a message: a type string and a MessageContent, parcelled as content first,
 * then type. The three constants give the MsgType values for text, face and custom elements. As
 * the example shapes show, which MessageContent fields carry data depends on that type.
 */
package com.vallenix.android.im.timchat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class ImMessageElem extends BaseData implements Parcelable {

    /**
     * 文本消息 {MsgContent: {Text: ‘’}, MsgType: ‘TIMTextElem’}
     * 表情消息 {MsgContent:{Index:1, Data:'', Desc:'', Ext: ''}, MsgType: ‘TIMFaceElem’}
     * 自定义消息 {MsgContent: {Ext: '', Desc: '', Data: ''},MsgType: ‘TIMCustomElem’ }
     */

    public static final String MSG_TYPE_TEXT = "TIMTextElem";
    public static final String MSG_TYPE_FACE = "TIMFaceElem";
    public static final String MSG_TYPE_CUSTOM = "TIMCustomElem";

    private MessageContent MsgContent;
    private String MsgType;

    public MessageContent getMsgContent() {
        return MsgContent;
    }

    public String getMsgType() {
        return MsgType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.MsgContent, flags);
        dest.writeString(this.MsgType);
    }

    public ImMessageElem() {
    }

    protected ImMessageElem(Parcel in) {
        // The MessageContent class loader lets readParcelable rebuild the nested content; content
        // written as null stays null.
        this.MsgContent = in.readParcelable(com.vallenix.android.im.timchat.model.MessageContent.class.getClassLoader());
        this.MsgType = in.readString();
    }

    public static final Creator<ImMessageElem> CREATOR = new Creator<ImMessageElem>() {
        public ImMessageElem createFromParcel(Parcel source) {
            return new ImMessageElem(source);
        }

        public ImMessageElem[] newArray(int size) {
            return new ImMessageElem[size];
        }
    };
}
