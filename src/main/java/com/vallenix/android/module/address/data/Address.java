/*
 * A delivery address that is parsed from the server and also moved between screens as a
 * Parcelable. writeToParcel and the Parcel constructor write and read the same fields in the same
 * order. getFullyAddress joins the region parts and the street line into one display string.
 */
package com.vallenix.android.module.address.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

/**
 * A delivery address as the server sends it. isSelected is only the list screen's pick mark.
 */
public class Address extends BaseData implements Parcelable {
    private int id;
    private int userId;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String county;
    private String address;
    private boolean defaultAddress;
    /**
     * Local UI state that still travels in the parcel, so a screen that receives the address keeps
     * the mark.
     */
    private boolean isSelected;

    /**
     * Builds an empty address; the Parcel constructor below is the one that reads fields back.
     */
    public Address() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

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

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    // 省市区加详细地址，空的部分跳过
    public String getFullyAddress() {
        StringBuilder sb = new StringBuilder();
        // The parts are joined in the fixed order province, city, county, street, with no
        // separator between them.
        for (String part : new String[] {province, city, county, address}) {
            // Null and empty parts are left out, e.g. "P", "", "Q" and "R" give "PQR".
            if (part != null && part.length() > 0) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in this exact order; the Parcel constructor must read them in the same
     * order, or every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.address);
        // Parcel has no boolean writer here, so each flag goes as a byte, 1 for true and 0 for
        // false.
        dest.writeByte(this.defaultAddress ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected Address(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.name = in.readString();
        this.phone = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.address = in.readString();
        // Any non-zero byte counts as true, the reverse of the 1/0 written above.
        this.defaultAddress = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild addresses and arrays of them from a
     * parcel.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
