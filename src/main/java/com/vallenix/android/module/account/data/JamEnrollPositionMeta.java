/*
 * Holds one position entry, with child entries, that can be read under either of two field naming
 * schemes and passed between Android components as a Parcelable. Each value has a pair of fields,
 * such as positionId and id. Getters prefer the first field and fall back to the second, while
 * setters write both so the pair stays equal. Children are parceled recursively with the same
 * CREATOR.
 */
package com.vallenix.android.module.account.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class JamEnrollPositionMeta extends BaseData implements Parcelable {
    private long positionId;
    private String positionIdStr;

    private String positionName;


    private long id;
    private String idStr;

    private String name;

    private boolean hashMore;
    private List<JamEnrollPositionMeta> children;

    public long getPositionId() {
        // Zero counts as unset: with positionId 0 and id 42 this returns 42; if both are 0 it
        // returns 0.
        return positionId != 0 ? positionId : id;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
        this.id = positionId;
    }

    public String getPositionIdStr() {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to idStr, which may
        // itself be null.
        return !TextUtils.isEmpty(positionIdStr) ? positionIdStr : idStr;
    }

    public void setPositionIdStr(String positionIdStr) {
        this.positionIdStr = positionIdStr;
        this.idStr = positionIdStr;
    }

    public String getPositionName() {
        return !TextUtils.isEmpty(positionName)? positionName : name;
    }

    public void setPositionName(String positionName) {
        this.positionName  = positionName;
        this.name = positionName;
    }

    public boolean isHasMore() {
        return hashMore;
    }

    public void setHasMore(boolean hashMore) {
        this.hashMore = hashMore;
    }

    public List<JamEnrollPositionMeta> getChildren() {
        return children;
    }

    public void setChildren(List<JamEnrollPositionMeta> children) {
        this.children = children;
    }

    public JamEnrollPositionMeta() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field by field. Both members of every pair
        // are written so the fallbacks survive the trip.
        dest.writeLong(this.positionId);
        dest.writeLong(this.id);
        dest.writeString(this.positionIdStr);
        dest.writeString(this.idStr);
        dest.writeString(this.positionName);
        dest.writeString(this.name);
        dest.writeByte(this.hashMore ? (byte) 1 : (byte) 0);
        dest.writeTypedList(children);
    }

    protected JamEnrollPositionMeta(Parcel in) {
        this.positionId = in.readLong();
        this.id = in.readLong();
        this.positionIdStr = in.readString();
        this.idStr = in.readString();
        this.positionName = in.readString();
        this.name = in.readString();
        this.hashMore = in.readByte() != 0;
        // A null children list is written as a null marker by writeTypedList and comes back null
        // here, not empty.
        this.children = in.createTypedArrayList(CREATOR);
    }

    public static final Parcelable.Creator<JamEnrollPositionMeta> CREATOR = new Creator<JamEnrollPositionMeta>() {
        @Override
        public JamEnrollPositionMeta createFromParcel(Parcel source) {
            return new JamEnrollPositionMeta(source);
        }

        @Override
        public JamEnrollPositionMeta[] newArray(int size) {
            return new JamEnrollPositionMeta[size];
        }
    };
}
