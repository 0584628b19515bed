/*
 * Carries one answer to a quiz question: the question id and the options chosen. It is Parcelable,
 * writing the id followed by the option list.
 */
package com.vallenix.android.module.video.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class VideoQuestionAnswer extends BaseData implements Parcelable {
    public long questionId;
    public List<Integer> selectedOptions;

    public VideoQuestionAnswer() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.questionId);
        dest.writeList(this.selectedOptions);
    }

    /**
     * Reads in the order writeToParcel writes; readList fills a fresh ArrayList, so
     * selectedOptions is never null after unparcelling.
     */
    protected VideoQuestionAnswer(Parcel in) {
        this.questionId = in.readLong();
        this.selectedOptions = new ArrayList<>();
        in.readList(this.selectedOptions, Integer.class.getClassLoader());
    }

    public static final Creator<VideoQuestionAnswer> CREATOR = new Creator<VideoQuestionAnswer>() {
        @Override
        public VideoQuestionAnswer createFromParcel(Parcel source) {
            return new VideoQuestionAnswer(source);
        }

        @Override
        public VideoQuestionAnswer[] newArray(int size) {
            return new VideoQuestionAnswer[size];
        }
    };
}
