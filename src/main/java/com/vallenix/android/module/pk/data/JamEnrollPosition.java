/*
 * Holds an interview score and a list of metas, and can be passed between Android components as a
 * Parcelable. writeToParcel writes the score and then the list, and the Parcel constructor reads
 * them back in that same order, so the two must be changed together. CREATOR's createFromParcel
 * and newArray only delegate to two helper methods.
 */
package com.vallenix.android.module.pk.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.account.data.JamEnrollPositionMeta;

import java.util.List;

public class JamEnrollPosition extends BaseData implements Parcelable {
    private double interviewScore;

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

    private List<JamEnrollPositionMeta> metas;



    public JamEnrollPosition() {
    }
    /**
     * A raw Creator; the overrides may still return JamEnrollPosition because Java allows a
     * narrower return type when overriding.
     */
    public static final Creator<JamEnrollPosition> CREATOR = new Creator() {
        public JamEnrollPosition readPosition(Parcel installed) {
            return new JamEnrollPosition(installed);
        }
        public JamEnrollPosition[] newPositionArray(int count) {
            return new JamEnrollPosition[count];
        }
        @Override
        public JamEnrollPosition createFromParcel(Parcel source) {
            return readPosition(source);
        }
        @Override
        public JamEnrollPosition[] newArray(int size) {
            return newPositionArray(size);
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
    protected JamEnrollPosition(Parcel in) {
        interviewScore = in.readDouble();
        // readArrayList needs a class loader that can see JamEnrollPositionMeta to rebuild the
        // elements; a null list written by writeList reads back as null.
        metas = in.readArrayList(JamEnrollPositionMeta.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(interviewScore);
        // writeList writes each element by its runtime type, so JamEnrollPositionMeta instances
        // must be a kind Parcel can write, such as Parcelable or Serializable.
        dest.writeList(metas);
    }
}
