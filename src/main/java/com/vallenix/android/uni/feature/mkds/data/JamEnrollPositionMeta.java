/*
 * Models one node in a tree of enrollment positions, holding a numeric and a string id, a name, a
 * has-more flag and child nodes. Each value is stored in two fields (positionId/id,
 * positionIdStr/idStr, positionName/name). Setters write both fields, and getters return the
 * position-prefixed field unless it is zero or empty, falling back to the other. The whole tree,
 * children included, can be sent through a Parcel.
 */
package com.vallenix.android.uni.feature.mkds.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

import unnamed.StringUtils2;

public class JamEnrollPositionMeta extends BaseData implements Parcelable {
    private long positionId;
    private long id;
    private String positionIdStr;
    private String idStr;
    private String positionName;
    private String name;
    private boolean hashMore;
    private List<JamEnrollPositionMeta> children;

    public long getPositionId() {
        // Zero counts as unset: with positionId 0 and id 42 the result is 42, and if both are 0
        // the result is 0.
        if (positionId == 0) {
            return id;
        } else {
            return positionId;
        }
    }

    /**
     * Writes both fields so getPositionId returns this value whichever field it consults.
     */
    public void setPositionId(long positionId) {
        this.id = positionId;
        this.positionId = positionId;
    }

    public String getPositionIdStr() {
        // When StringUtils2.isEmpty reports positionIdStr empty, idStr is returned as is, with no
        // check of its own.
        if (StringUtils2.isEmpty(positionIdStr)) {
            return idStr;
        } else {
            return positionIdStr;
        }
    }

    public void setPositionIdStr(String positionIdStr) {
        this.idStr = positionIdStr;
        this.positionIdStr = positionIdStr;
    }

    public String getPositionName() {
        // Same fallback as getPositionIdStr, from positionName to name.
        if (StringUtils2.isEmpty(positionName)) {
            return name;
        } else {
            return positionName;
        }
    }

    public void setPositionName(String positionName) {
        this.name = positionName;
        this.positionName = positionName;
    }

    public boolean isHasMore() {
        return hashMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hashMore = hasMore;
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
        dest.writeLong(this.positionId);
        dest.writeLong(this.id);
        dest.writeString(this.positionIdStr);
        dest.writeString(this.idStr);
        dest.writeString(this.positionName);
        dest.writeString(this.name);
        // The flag travels as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.hashMore ? (byte) 1 : (byte) 0);
        // writeTypedList calls each child's writeToParcel without writing class names, so the
        // reader must use createTypedArrayList with this class's CREATOR; a null children list
        // reads back as null.
        dest.writeTypedList(this.children);
    }

    protected JamEnrollPositionMeta(Parcel in) {
        this.positionId = in.readLong();
        this.id = in.readLong();
        this.positionIdStr = in.readString();
        this.idStr = in.readString();
        this.positionName = in.readString();
        this.name = in.readString();
        this.hashMore = in.readByte() != 0;
        // Recursive: each child is rebuilt through CREATOR, which calls this constructor again, so
        // nested levels are read depth-first.
        this.children = in.createTypedArrayList(CREATOR);
    }

    public static final Parcelable.Creator<JamEnrollPositionMeta> CREATOR = new Parcelable.Creator<JamEnrollPositionMeta>() {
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
