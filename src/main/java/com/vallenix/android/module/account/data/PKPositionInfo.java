/*
 * Bundles a tips string with a list of position entries and carries them across Android Parcels.
 * writeToParcel writes tips and then the list. The Parcel constructor reads them back in that
 * order, rebuilding each entry through JamEnrollPositionMeta.CREATOR. tips has no setter, while
 * the list does.
 */
package com.vallenix.android.module.account.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class PKPositionInfo extends BaseData implements Parcelable {
    private String tips;
    private List<JamEnrollPositionMeta> positionInfo;

    public String getTips() {
        return tips;
    }

    public void setPositionInfo(
            List<JamEnrollPositionMeta> positionInfo) {
        this.positionInfo = positionInfo;
    }

    public List<JamEnrollPositionMeta> getPositionInfo() {
        return positionInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tips);
        // A new field must be added at the same position here and in the Parcel constructor, or
        // later fields are read from the wrong offsets.
        dest.writeTypedList(positionInfo);
    }

    public PKPositionInfo() {
    }

    public PKPositionInfo(String tips, List<JamEnrollPositionMeta> positionInfo) {
        this.tips = tips;
        this.positionInfo = positionInfo;
    }

    protected PKPositionInfo(Parcel in) {
        this.tips = in.readString();
        this.positionInfo = in.createTypedArrayList(JamEnrollPositionMeta.CREATOR);
    }

    public static final Parcelable.Creator<PKPositionInfo> CREATOR = new Creator<PKPositionInfo>() {
        @Override
        public PKPositionInfo createFromParcel(Parcel source) {
            return new PKPositionInfo(source);
        }

        @Override
        public PKPositionInfo[] newArray(int size) {
            return new PKPositionInfo[size];
        }
    };
}
