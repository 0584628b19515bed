/*
 * One line item of an order: its price, title, thumbnail URL, content type, a lecture summary and
 * a status. The item can be carried in a Parcel, and writeToParcel and the Parcel constructor
 * handle the same six fields in the same order.
 */
package com.vallenix.android.module.pay.orderlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.common.data.BaseData;

public class UserOrderItem extends BaseData implements Parcelable {
    private float payFee;
    private String contentTitle;
    private Lecture lectureSummary;
    private int status;
    private int contentType;
    private String contentThumbUrl;

    public Lecture getLectureSummary() {
        return lectureSummary;
    }

    public float getPayFee() {
        return payFee;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public boolean isCanceled() {
        // Only -1 counts as canceled, matching UserOrder.STATUS_CANCELED; any other status,
        // including unknown ones, returns false.
        return status == -1;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContentThumbUrl() {
        return contentThumbUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.payFee);
        dest.writeString(this.contentTitle);
        // The lecture summary is written as a nested parcelable, and the constructor reads it back
        // using Lecture's class loader.
        dest.writeParcelable(this.lectureSummary, flags);
        dest.writeInt(this.status);
        dest.writeInt(contentType);
        dest.writeString(contentThumbUrl);
    }

    /**
     * The read order must match writeToParcel field for field: payFee, contentTitle,
     * lectureSummary, status, contentType, contentThumbUrl.
     */
    protected UserOrderItem(Parcel in) {
        this.payFee = in.readFloat();
        this.contentTitle = in.readString();
        this.lectureSummary = in.readParcelable(Lecture.class.getClassLoader());
        this.status = in.readInt();
        this.contentType = in.readInt();
        this.contentThumbUrl = in.readString();
    }

    public static final Creator<UserOrderItem> CREATOR = new Creator<UserOrderItem>() {
        @Override
        public UserOrderItem createFromParcel(Parcel source) {
            return new UserOrderItem(source);
        }

        @Override
        public UserOrderItem[] newArray(int size) {
            return new UserOrderItem[size];
        }
    };
}
