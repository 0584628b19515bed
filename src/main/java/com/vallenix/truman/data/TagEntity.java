/*
 * Holds the tag list of a lecture, where each tag carries an id, a display name and a virtual tag
 * id. DatasEntity can be flattened into a Parcel and rebuilt from it through CREATOR. getDatas
 * returns the list field itself, not a copy.
 */
package com.vallenix.truman.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * The episode tags of a lecture, offered as filters of its episode list.
 */
public class TagEntity extends BaseData {
    private List<DatasEntity> datas;

    public List<DatasEntity> getDatas() {
        return datas;
    }

    /**
     * One filter. It travels in the filter menu's arguments and in the episode list route, so it
     * is Parcelable.
     */
    public static class DatasEntity extends BaseData implements Parcelable {
        private long id;
        private String name;
        private long virtualTagId;

        public DatasEntity(long id, String name, long virtualTagId) {
            this.id = id;
            this.name = name;
            this.virtualTagId = virtualTagId;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them: id, name, virtualTagId. If
         * one order changes without the other, values land in the wrong fields.
         */
        protected DatasEntity(Parcel in) {
            this.id = in.readLong();
            this.name = in.readString();
            this.virtualTagId = in.readLong();
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getVirtualTagId() {
            return virtualTagId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.name);
            dest.writeLong(this.virtualTagId);
        }

        /**
         * Android looks this field up by name when unparceling, so it must stay public, static and
         * named CREATOR.
         */
        public static final Creator<DatasEntity> CREATOR = new Creator<DatasEntity>() {
            @Override
            public DatasEntity createFromParcel(Parcel source) {
                return new DatasEntity(source);
            }

            @Override
            public DatasEntity[] newArray(int size) {
                return new DatasEntity[size];
            }
        };
    }
}
