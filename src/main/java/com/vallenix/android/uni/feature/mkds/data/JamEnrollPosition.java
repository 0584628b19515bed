/*
 * Pairs an interview score with a list of JamEnrollPositionMeta and makes the pair Parcelable.
 * writeToParcel writes the score and then the list, and the Parcel constructor reads them back in
 * the same order. CREATOR is the entry point Android uses to rebuild it.
 */
package com.vallenix.android.uni.feature.mkds.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class JamEnrollPosition extends BaseData implements Parcelable {
    private double interviewScore;
    private List<JamEnrollPositionMeta> metas;

    public double getInterviewScore() {
        return interviewScore;
    }

    public void setInterviewScore(double interviewScore) {
        this.interviewScore = interviewScore;
    }

    public List<JamEnrollPositionMeta> getMetas() {
        return metas;
    }

    public void setMetas(List<JamEnrollPositionMeta> metas) {
        this.metas = metas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.interviewScore);
        // writeList records each element's class along with its data, which is why the reader must
        // supply JamEnrollPositionMeta's class loader; a null list round-trips as null.
        dest.writeList(this.metas);
    }

    public JamEnrollPosition() {
    }

    protected JamEnrollPosition(Parcel in) {
        this.interviewScore = in.readDouble();
        this.metas = in.readArrayList(JamEnrollPositionMeta.class.getClassLoader());
    }

    public static final Parcelable.Creator<JamEnrollPosition> CREATOR = new Parcelable.Creator<JamEnrollPosition>() {
        @Override
        public JamEnrollPosition createFromParcel(Parcel source) {
            return new JamEnrollPosition(source);
        }

        @Override
        public JamEnrollPosition[] newArray(int size) {
            return new JamEnrollPosition[size];
        }
    };
}
