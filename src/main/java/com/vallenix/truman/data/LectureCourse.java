/*
 * Describes a subject with an id, full and short names, a prefix code and two status fields, one a
 * string and one an int, and makes it Parcelable so it can pass between components.
 * PeriodEpisodesWrapper keeps instances in a map keyed by integer.
 */
package com.vallenix.truman.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class LectureCourse extends BaseData implements Parcelable {
    /**
     * Values for statusInt: 0 hides the subject and 1 shows it. The string status field has no
     * constants here, and nothing restricts statusInt to these two values.
     */
    public static final int STATUS_HIDE = 0;
    public static final int STATUS_SHOW = 1;

    private int id; //科目id
    private String name; //科目名称
    private String shortName; //科目短名称
    private String prefix; //科目编码
    private String status;
    private int statusInt;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusInt() {
        return statusInt;
    }

    public LectureCourse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes an int, four strings and another int; the Parcel constructor must read them back in
     * exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.shortName);
        dest.writeString(this.prefix);
        dest.writeString(this.status);
        dest.writeInt(this.statusInt);
    }

    protected LectureCourse(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.shortName = in.readString();
        this.prefix = in.readString();
        this.status = in.readString();
        this.statusInt = in.readInt();
    }

    /**
     * Android uses this field to rebuild LectureCourse objects and arrays from a Parcel written by
     * writeToParcel.
     */
    public static final Creator<LectureCourse> CREATOR = new Creator<LectureCourse>() {
        public LectureCourse createFromParcel(Parcel in) {
            return new LectureCourse(in);
        }

        public LectureCourse[] newArray(int size) {
            return new LectureCourse[size];
        }
    };
}
