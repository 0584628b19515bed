/*
 * Holds the result statistics for one quiz question: a question id and a nested AnswerSummary with
 * the number of students attending, the scorekeepers count and one AnswerItem per option.
 * AnswerItem pairs a count (num) with an option, and addAnswerItem appends these to optionStats in
 * call order. All three types are Parcelable and nest: the summary writes AnswerSummary with
 * writeParcelable, which in turn writes its items with writeTypedList, and each Parcel constructor
 * reads back in its own writeToParcel order.
 */
package com.vallenix.android.module.video.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class VideoQuestionSummary extends BaseData implements Parcelable {
    public long questionId;
    public AnswerSummary answerSummary;

    public static class AnswerSummary extends BaseData implements Parcelable {
        public int attendStudents;
        public int scorekeepers;
        /**
         * Starts as an empty list, so addAnswerItem can be called on a freshly built summary;
         * unparcelling replaces it with the list rebuilt by createTypedArrayList.
         */
        public List<AnswerItem> optionStats = new ArrayList<>();

        public void addAnswerItem(AnswerItem item) {
            this.optionStats.add(item);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.attendStudents);
            dest.writeInt(this.scorekeepers);
            dest.writeTypedList(this.optionStats);
        }

        public AnswerSummary() {
        }

        /**
         * Reads the two counts and then the typed item list, matching writeToParcel.
         */
        protected AnswerSummary(Parcel in) {
            this.attendStudents = in.readInt();
            this.scorekeepers = in.readInt();
            this.optionStats = in.createTypedArrayList(AnswerItem.CREATOR);
        }

        public static final Creator<AnswerSummary> CREATOR = new Creator<AnswerSummary>() {
            @Override
            public AnswerSummary createFromParcel(Parcel source) {
                return new AnswerSummary(source);
            }

            @Override
            public AnswerSummary[] newArray(int size) {
                return new AnswerSummary[size];
            }
        };
    }

    public static class AnswerItem extends BaseData implements Parcelable {
        public int num;
        public int option;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.num);
            dest.writeInt(this.option);
        }

        public AnswerItem() {
        }

        public AnswerItem(int num, int option) {
            this.num = num;
            this.option = option;
        }

        /**
         * Reads num before option, the same order writeToParcel writes them.
         */
        protected AnswerItem(Parcel in) {
            this.num = in.readInt();
            this.option = in.readInt();
        }

        public static final Creator<AnswerItem> CREATOR = new Creator<AnswerItem>() {
            @Override
            public AnswerItem createFromParcel(Parcel source) {
                return new AnswerItem(source);
            }

            @Override
            public AnswerItem[] newArray(int size) {
                return new AnswerItem[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.questionId);
        dest.writeParcelable(this.answerSummary, flags);
    }

    public VideoQuestionSummary() {
    }

    /**
     * Reads the nested summary with AnswerSummary's class loader so readParcelable can find its
     * CREATOR; a null summary written by writeParcelable comes back as null.
     */
    protected VideoQuestionSummary(Parcel in) {
        this.questionId = in.readLong();
        this.answerSummary = in.readParcelable(AnswerSummary.class.getClassLoader());
    }

    public static final Parcelable.Creator<VideoQuestionSummary> CREATOR = new Parcelable.Creator<VideoQuestionSummary>() {
        @Override
        public VideoQuestionSummary createFromParcel(Parcel source) {
            return new VideoQuestionSummary(source);
        }

        @Override
        public VideoQuestionSummary[] newArray(int size) {
            return new VideoQuestionSummary[size];
        }
    };
}
