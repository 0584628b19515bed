/*
 * Summarises a course: its id, name, description, hidden flag and which exercise module types it
 * offers. buildConfig creates it from a CourseWithConfig, and Parcelable lets it pass between
 * Android components. writeToParcel and the Parcel constructor must list the fields in the same
 * order.
 */
package com.vallenix.android.uni.data.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.business.tiku.common.model.CourseWithConfig;
import com.vallenix.android.business.tiku.common.model.ExerciseModule;
import com.vallenix.android.common.data.BaseData;

public class CourseConfig extends BaseData implements Parcelable {

    private boolean hasGiant;
    private boolean hasQuick;
    private int id;
    private String name;
    private boolean hasSmart;
    private String desc;
    private boolean hidden;

    public CourseConfig() {
    }

    public CourseConfig(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public boolean hasSmart() {
        return hasSmart;
    }

    public boolean hasGiant() {
        return hasGiant;
    }

    public boolean hasQuick() {
        return hasQuick;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns null for null input. Otherwise it scans the modules, where "smart" sets hasSmart,
     * "instant" sets hasQuick and "giant" sets hasGiant. Other types are ignored, and a repeated
     * type just sets the same flag again. For example, modules of types smart and instant give
     * hasSmart=true, hasQuick=true and hasGiant=false. A module whose getType() returns null
     * throws, because equals is called on that value.
     */
    public static CourseConfig buildConfig(CourseWithConfig courseWithConfig) {
        if (courseWithConfig == null) {
            return null;
        }
        ExerciseModule[] moduleList = courseWithConfig.getModules();
        CourseConfig config = new CourseConfig(courseWithConfig.getId(), courseWithConfig.getName());
        // A null module array leaves all three flags false.
        if (null != moduleList) {
            for (ExerciseModule module : moduleList) {
                if (module.getType().equals("smart")) {
                    config.hasSmart = true;
                } else if (module.getType().equals("instant")) {
                    config.hasQuick = true;
                } else if (module.getType().equals("giant")) {
                    config.hasGiant = true;
                }
            }
        }
        config.desc = courseWithConfig.getDesc();
        config.hidden = courseWithConfig.getHidden();
        return config;
    }

    public boolean getHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, name, hasSmart, hasGiant, hasQuick, desc, hidden, with each
        // boolean stored as one byte, 1 or 0.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeByte(hasSmart ? (byte) 1 : (byte) 0);
        dest.writeByte(hasGiant ? (byte) 1 : (byte) 0);
        dest.writeByte(hasQuick ? (byte) 1 : (byte) 0);
        dest.writeString(this.desc);
        dest.writeByte(hidden ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Changing the order in only one
     * of the two places would load values into the wrong fields.
     */
    protected CourseConfig(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.hasSmart = in.readByte() != 0;
        this.hasGiant = in.readByte() != 0;
        this.hasQuick = in.readByte() != 0;
        this.desc = in.readString();
        this.hidden = in.readByte() != 0;
    }

    public static final Creator<CourseConfig> CREATOR = new Creator<CourseConfig>() {
        @Override
        public CourseConfig createFromParcel(Parcel source) {
            return new CourseConfig(source);
        }

        @Override
        public CourseConfig[] newArray(int size) {
            return new CourseConfig[size];
        }
    };
}
