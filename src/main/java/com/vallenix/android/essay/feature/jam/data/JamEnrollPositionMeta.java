/*
 * Represents a node in a tree of positions, with an id, a string id, a name, a has-more flag and
 * child nodes. Each of the three values is kept in two fields: positionId and id, positionIdStr
 * and idStr, positionName and name. Getters return the first field and fall back to the second
 * when the first is 0 or empty; setters write both. Parcelling writes all six raw fields and the
 * flag, then the children recursively through CREATOR.
 */
package com.vallenix.android.essay.feature.jam.data;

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
        // With positionId 0 and id 42 this returns 42; any non-zero positionId is returned as it
        // is.
        return positionId == 0 ? id : positionId;
    }

    public void setPositionId(long positionId) {
        this.id = positionId;
        this.positionId = positionId;
    }

    public String getPositionIdStr() {
        // Falls back to idStr when positionIdStr is empty as judged by StringUtils2.isEmpty.
        return !StringUtils2.isEmpty(positionIdStr) ? positionIdStr : idStr;
    }

    public void setPositionIdStr(String positionIdStr) {
        this.idStr = positionIdStr;
        this.positionIdStr = positionIdStr;
    }

    public String getPositionName() {
        return !StringUtils2.isEmpty(positionName) ? positionName : name;
    }

    public void setPositionName(String positionName) {
        this.name = positionName;
        this.positionName = positionName;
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
        dest.writeLong(this.positionId);
        dest.writeLong(this.id);
        dest.writeString(this.positionIdStr);
        dest.writeString(this.idStr);
        dest.writeString(this.positionName);
        dest.writeString(this.name);
        // Stored as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.hashMore ? (byte) 1 : (byte) 0);
        // A null children list is written as a marker and comes back as null from
        // createTypedArrayList.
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
        // Nested children are rebuilt with this class's own CREATOR, so the tree is restored to
        // any depth.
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
