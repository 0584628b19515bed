/*
 * Holds an order's shipping details: a tracking URL, a delivered flag, the carrier name and the
 * tracking number as a string. The numeric orderId is set only by fix(). The Parcel carries the
 * other four fields but not orderId, so an unparceled copy has orderId 0 until fix runs.
 */
package com.vallenix.android.module.pay.orderlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class UserOrderLogisticsInfo extends BaseData implements Parcelable {
    private String logisticsUrl;
    private boolean delivered;
    private String logisticsCompany;
    private String logisticsOrderId;
    private long orderId;

    public String getLogisticsUrl() {
        return logisticsUrl;
    }

    /**
     * Copies the parsed tracking number into orderId, so "123" gives 123. A null or non-numeric
     * value such as "SF12" makes parseLong throw, and that exception is swallowed.
     */
    public void fix(){
        try{
            this.orderId = Long.parseLong(logisticsOrderId);
        } catch (Exception e){
            // orderId stays unchanged when logisticsOrderId is not a number
        }
    }

    /**
     * Reads the same four fields in the order writeToParcel writes them; orderId is left at 0.
     */
    protected UserOrderLogisticsInfo(Parcel in) {
        this.logisticsUrl = in.readString();
        this.delivered = in.readByte() != 0;
        this.logisticsCompany = in.readString();
        this.logisticsOrderId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.logisticsUrl);
        dest.writeByte(this.delivered ? (byte) 1 : (byte) 0);
        dest.writeString(this.logisticsCompany);
        dest.writeString(this.logisticsOrderId);
    }

    public static final Creator<UserOrderLogisticsInfo> CREATOR = new Creator<UserOrderLogisticsInfo>() {
        @Override
        public UserOrderLogisticsInfo createFromParcel(Parcel source) {
            return new UserOrderLogisticsInfo(source);
        }

        @Override
        public UserOrderLogisticsInfo[] newArray(int size) {
            return new UserOrderLogisticsInfo[size];
        }
    };
}
