/*
 * Describes a quiz question pushed into the video room: its id, single or multiple choice type,
 * number of options, the correct options and whether answering is still open. New questions
 * default to STATUS_ANSWERING. It is Parcelable so RoomInfo can carry it as currQuestion.
 */
package com.vallenix.android.module.video.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class VideoQuestion extends BaseData implements Parcelable {
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTI = 2;
    public static final int STATUS_ANSWERING = 1;
    public static final int STATUS_ANSWER_END = 2;

    public long questionId;
    public int type;
    public int optionNum;
    public int[] correctOptions;
    public int status = STATUS_ANSWERING;

    public VideoQuestion() {
    }

    /**
     * Takes status before optionNum, which differs from the field and Parcel order, so call sites
     * must pass arguments in this order.
     */
    public VideoQuestion(long questionId, int type, int status, int optionNum, int[] correctOptions) {
        this.questionId = questionId;
        this.type = type;
        this.status = status;
        this.optionNum = optionNum;
        this.correctOptions = correctOptions;
    }

    /**
     * Reads the fields in the order written by writeToParcel, status included.
     */
    protected VideoQuestion(Parcel in) {
        this.questionId = in.readLong();
        this.type = in.readInt();
        this.optionNum = in.readInt();
        this.correctOptions = in.createIntArray();
        this.status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.questionId);
        dest.writeInt(this.type);
        dest.writeInt(this.optionNum);
        // The correct options go as a length-prefixed int array that createIntArray rebuilds, so a
        // null array comes back as null.
        dest.writeIntArray(this.correctOptions);
        dest.writeInt(this.status);
    }

    public static final Parcelable.Creator<VideoQuestion> CREATOR = new Parcelable.Creator<VideoQuestion>() {
        @Override
        public VideoQuestion createFromParcel(Parcel source) {
            return new VideoQuestion(source);
        }

        @Override
        public VideoQuestion[] newArray(int size) {
            return new VideoQuestion[size];
        }
    };
}
