/*
 * Carries delivery details for one course order, such as recipient, address parts, carrier and
 * tracking data. As a Parcelable it can be passed between Android components. writeToParcel writes
 * the fields in one fixed order, and the Parcel constructor, which CREATOR calls to rebuild an
 * item, reads them back in that same order. Adding or moving a field means changing both methods
 * at the same position, or every later field reads the wrong value.
 */
package com.vallenix.android.uni.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class LogisticsItem extends BaseData implements Parcelable {
    private int    courseId;
    private String phone;
    private boolean delivered;
    private String  address;
    private String  county;
    private String  name;
    private String  logisticsOrderId;
    private String  province;
    private String  logisticsCompany;
    private String logisticsUrl;
    private String postcode;
    private String lectureName;
    private long orderId;
    private String city;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogisticsOrderId(String logisticsOrderId) {
        this.logisticsOrderId = logisticsOrderId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setLogisticsCompany(String logisticsCompany) {
        this.logisticsCompany = logisticsCompany;
    }

    public void setLogisticsUrl(String logisticsUrl) {
        this.logisticsUrl = logisticsUrl;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public String getAddress() {
        return address;
    }

    public String getCounty() {
        return county;
    }

    public String getName() {
        return name;
    }

    public String getLogisticsOrderId() {
        return logisticsOrderId;
    }

    public String getProvince() {
        return province;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public String getLogisticsUrl() {
        return logisticsUrl;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getLectureName() {
        return lectureName;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getCity() {
        return city;
    }

    /**
     * Empty constructor beside the Parcel one; it leaves every field at 0, false or null for code
     * that fills the item through setters.
     */
    public LogisticsItem() {

    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.courseId);
        dest.writeString(this.phone);
        // The boolean is stored as a byte, 1 for true and 0 for false.
        dest.writeByte(delivered ? (byte) 1 : (byte) 0);
        dest.writeString(this.address);
        dest.writeString(this.county);
        dest.writeString(this.name);
        dest.writeString(this.logisticsOrderId);
        dest.writeString(this.province);
        dest.writeString(this.logisticsCompany);
        dest.writeString(this.logisticsUrl);
        dest.writeString(this.postcode);
        dest.writeString(this.lectureName);
        // orderId is a long, so it must be written and read with the long methods; using the int
        // methods would shift every field after it.
        dest.writeLong(this.orderId);
        dest.writeString(this.city);
    }

    /**
     * Protected, so outside code creates items from a parcel through CREATOR.
     */
    protected LogisticsItem(Parcel in) {
        this.courseId = in.readInt();
        this.phone = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 written by writeToParcel.
        this.delivered = in.readByte() != 0;
        this.address = in.readString();
        this.county = in.readString();
        this.name = in.readString();
        this.logisticsOrderId = in.readString();
        this.province = in.readString();
        this.logisticsCompany = in.readString();
        this.logisticsUrl = in.readString();
        this.postcode = in.readString();
        this.lectureName = in.readString();
        this.orderId = in.readLong();
        this.city = in.readString();
    }

    /**
     * The Android framework looks up this static field by name to rebuild LogisticsItem objects
     * from a parcel.
     */
    public static final Parcelable.Creator<LogisticsItem> CREATOR = new Parcelable
            .Creator<LogisticsItem>() {
        @Override
        public LogisticsItem createFromParcel(Parcel source) {
            return new LogisticsItem(source);
        }

        @Override
        public LogisticsItem[] newArray(int size) {
            return new LogisticsItem[size];
        }
    };
}
