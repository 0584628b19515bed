/*
 * Pairs an interview score with a list of position metas and parcels both. The list goes through
 * writeList and readArrayList with the meta class loader, so each element is written with its
 * class name and rebuilt through JamEnrollPositionMeta's CREATOR. A null list is read back as
 * null.
 */
package com.vallenix.android.essay.feature.jam.data;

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

    public JamEnrollPosition() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected JamEnrollPosition(Parcel in) {
        this.interviewScore = in.readDouble();
        // The read order, double then list, matches writeToParcel.
        this.metas = in.readArrayList(JamEnrollPositionMeta.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.interviewScore);
        dest.writeList(this.metas);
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
