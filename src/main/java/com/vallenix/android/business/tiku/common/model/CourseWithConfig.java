/*
 * Extends Course with a description, exercise modules, a Properties map, a hidden flag, an image
 * id and an integer type, and makes the whole object Parcelable so it can pass through Android
 * Parcels. writeToParcel and the Parcel constructor must stay in step. Both let Course handle its
 * own fields first, then handle this class's six fields in the same order. Changing the order on
 * one side only would misread every later field.
 */
package com.vallenix.android.business.tiku.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Properties;

public class CourseWithConfig extends Course {
    private String desc;
    private ExerciseModule[] modules;
    private Properties properties;
    private boolean hidden;
    private String imageId;
    private int type;
    public static final int TYPE_MIANSHI = 1;

    public String getDesc() {
        return desc;
    }

    public void setDesc(final String desc) {
        this.desc = desc;
    }

    public ExerciseModule[] getModules() {
        return modules;
    }

    public void setModules(ExerciseModule[] modules) {
        this.modules = modules;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public boolean getHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    /**
     * True only when type equals TYPE_MIANSHI (1); any other value, including the default 0, gives
     * false.
     */
    public boolean isMianshi() {
        return TYPE_MIANSHI == this.type;
    }

    public CourseWithConfig() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(desc);
        // writeTypedArray accepts a null array, and createTypedArray then reads it back as null;
        // each element goes through ExerciseModule's own writeToParcel.
        dest.writeTypedArray(modules, flags);
        dest.writeSerializable(properties);
        // A boolean is written as one byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte(hidden ? (byte) 1 : (byte) 0);
        dest.writeString(imageId);
        dest.writeInt(type);
    }

    protected CourseWithConfig(Parcel in) {
        super(in);
        desc = in.readString();
        modules = in.createTypedArray(ExerciseModule.CREATOR);
        // Properties is a Hashtable and therefore Serializable, so it round-trips through
        // writeSerializable; the cast restores its static type.
        properties = (Properties) in.readSerializable();
        hidden = in.readByte() != 0;
        imageId = in.readString();
        type = in.readInt();
    }

    public static final Parcelable.Creator<CourseWithConfig> CREATOR = new Parcelable.Creator<CourseWithConfig>() {
        @Override
        public CourseWithConfig createFromParcel(Parcel in) {
            return new CourseWithConfig(in);
        }

        @Override
        public CourseWithConfig[] newArray(int size) {
            return new CourseWithConfig[size];
        }
    };
}
