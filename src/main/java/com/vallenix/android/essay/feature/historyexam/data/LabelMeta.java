/*
 * A plain record of a label's id, paper count and difficulty that Android components can pass to
 * each other as a Parcelable. writeToParcel writes the fields and the Parcel constructor reads
 * them back, both in the fixed order long, int, double, because a parcel carries no field names.
 * CREATOR rebuilds instances through that constructor.
 */
package com.vallenix.android.essay.feature.historyexam.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class LabelMeta extends BaseData implements Parcelable {
    private long id;
    private int paperCount;
    private double difficulty;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPaperCount() {
        return paperCount;
    }

    public void setPaperCount(int paperCount) {
        this.paperCount = paperCount;
    }

    public double getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(double difficulty) {
        this.difficulty = difficulty;
    }

    @Override
    public String toString() {
        return "LabelMeta [id=" + id + ", paperCount=" + paperCount + ", difficulty=" + difficulty + "]";
    }

    public LabelMeta() {
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in LabelMeta(Parcel); a new field has to be added at the
        // same position in both places.
        dest.writeLong(this.id);
        dest.writeInt(this.paperCount);
        dest.writeDouble(this.difficulty);
    }

    protected LabelMeta(Parcel in) {
        this.id = in.readLong();
        this.paperCount = in.readInt();
        this.difficulty = in.readDouble();
    }

    public static final Parcelable.Creator<LabelMeta> CREATOR = new Parcelable.Creator<LabelMeta>() {
        @Override
        public LabelMeta createFromParcel(Parcel source) {
            return new LabelMeta(source);
        }

        @Override
        public LabelMeta[] newArray(int size) {
            return new LabelMeta[size];
        }
    };
}
