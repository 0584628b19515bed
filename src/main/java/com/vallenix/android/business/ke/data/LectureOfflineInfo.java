/*
 * Holds the registration details of an offline lecture: province, city, address, start and end
 * times and a status code. Gson fills it from JSON, where the keys enrollAddress, enrollStartTime,
 * enrollEndTime and enrollStatus map onto the register* fields. It crosses Android component
 * boundaries as a Parcel. writeToParcel and the Parcel constructor must keep the same field order,
 * and CREATOR is how the platform rebuilds instances.
 */
package com.vallenix.android.business.ke.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;
import com.google.gson.annotations.SerializedName;

public class LectureOfflineInfo extends BaseData implements Parcelable {
    /**
     * Codes for registerStatus: 0 is not registered, 1 is registered and -1 is unavailable. The
     * setter and Gson store any int without checking it against these codes.
     */
    public final static int REGISTER_STATUS_NOT_REGISTER = 0;
    public final static int REGISTER_STATUS_REGISTERED = 1;
    public final static int REGISTER_STATUS_UNAVAILABLE = -1;
    private String province;
    private String city;
    @SerializedName("enrollAddress")
    private String registerAddress;
    @SerializedName("enrollStartTime")
    private long registerStartTime;
    @SerializedName("enrollEndTime")
    private long registerEndTime;
    @SerializedName("enrollStatus")
    private int registerStatus;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getRegisterStartTime() {
        return registerStartTime;
    }

    public void setRegisterStartTime(long registerStartTime) {
        this.registerStartTime = registerStartTime;
    }

    public String getRegisterAddress() {
        return registerAddress;
    }

    public long getRegisterEndTime() {
        return registerEndTime;
    }

    public void setRegisterAddress(String registerAddress) {
        this.registerAddress = registerAddress;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }

    public void setRegisterStatus(int registerStatus) {
        this.registerStatus = registerStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.registerAddress);
        dest.writeLong(this.registerStartTime);
        dest.writeLong(this.registerEndTime);
        dest.writeInt(this.registerStatus);
    }

    public LectureOfflineInfo() {
    }

    /**
     * Reads the values back in the order writeToParcel wrote them. A mismatch would shift every
     * later read onto the wrong bytes.
     */
    protected LectureOfflineInfo(Parcel in) {
        this.province = in.readString();
        this.city = in.readString();
        this.registerAddress = in.readString();
        this.registerStartTime = in.readLong();
        this.registerEndTime = in.readLong();
        this.registerStatus = in.readInt();
    }

    /**
     * Used by the Android Parcelable machinery to rebuild single instances and arrays.
     */
    public static final Creator<LectureOfflineInfo> CREATOR = new Creator<LectureOfflineInfo>() {
        @Override
        public LectureOfflineInfo createFromParcel(Parcel source) {
            return new LectureOfflineInfo(source);
        }

        @Override
        public LectureOfflineInfo[] newArray(int size) {
            return new LectureOfflineInfo[size];
        }
    };
}
