/*
 * Describes one piece of rich text with a type, a color and content, and parcels the three strings
 * in that order. GroupInform rebuilds arrays of it through CREATOR.
 */
package com.vallenix.android.im.timchat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleRichTextElem implements Parcelable {

    /**
     * TXT_TYPE and IMG_TYPE hold the strings for a text piece and an image piece; as non-static
     * fields, they are read through an instance.
     */
    public final String TXT_TYPE = "txt";
    public final String IMG_TYPE = "img";

    private String type;
    private String color;
    private String content;

    public SimpleRichTextElem() {
    }

    protected SimpleRichTextElem(Parcel in) {
        type = in.readString();
        color = in.readString();
        content = in.readString();
    }

    public String getType() {
        return type;
    }

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(color);
        dest.writeString(content);
    }

    public static final Creator<SimpleRichTextElem> CREATOR = new Creator<SimpleRichTextElem>() {
        public SimpleRichTextElem createFromParcel(Parcel in) {
            return new SimpleRichTextElem(in);
        }

        public SimpleRichTextElem[] newArray(int size) {
            return new SimpleRichTextElem[size];
        }
    };
}
