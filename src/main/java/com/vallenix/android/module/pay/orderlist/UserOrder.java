/*
 * Holds one order's fees, status, expiry time, items and delivery details, and can be carried in a
 * Parcel. getStatusStr turns the status into a display label. For unpaid orders it builds a
 * minutes-and-seconds countdown to expiredTime from the current clock, so the text differs from
 * one call to the next. writeToParcel and the Parcel constructor must handle the fields in the
 * same order. The nested OrderLogisticsTrack and OrderAddress types are parcelable holders of
 * three strings each.
 */
package com.vallenix.android.module.pay.orderlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class UserOrder extends BaseData implements Parcelable {

    /**
     * The canceled value -1 is the same one UserOrderItem.isCanceled tests for.
     */
    public static final int STATUS_PAID = 1;
    public static final int STATUS_UNPAID = 0;
    public static final int STATUS_CANCELED = -1;

    /**
     * For a paid order that is not a points order, this selects the "订单调整" label instead of
     * "支付成功".
     */
    private boolean adjust;

    public List<UserOrderItem> getItems() {
        return items;
    }

    private long id;
    private float payFee;
    private int status;
    /**
     * Compared directly with System.currentTimeMillis, so it is treated as epoch milliseconds.
     */
    private long expiredTime;
    private float couponFee;
    private float totalFee;
    private List<UserOrderItem> items;

    private UserOrderLogisticsInfo logisticsInfo;
    private OrderAddress orderAddress;
    private List<OrderLogisticsTrack> logisticsTracks;

    private int payPoint;
    /**
     * When true, a paid order is labelled "兑换成功" whatever adjust holds.
     */
    private boolean point;
    public void setLogisticsTracks(List<OrderLogisticsTrack> logisticsTracks) {
        this.logisticsTracks = logisticsTracks;
    }

    public UserOrderLogisticsInfo getLogisticsInfo() {
        return logisticsInfo;
    }

    public OrderAddress getOrderAddress() {
        return orderAddress;
    }

    public List<OrderLogisticsTrack> getLogisticsTracks() {
        return logisticsTracks;
    }

    public long getId() {
        return id;
    }

    public float getPayFee() {
        return payFee;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    /**
     * The stored floats are widened to double on return; their precision stays that of float.
     */
    public double getCouponFee() {
        return couponFee;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public int getPayPoint() {
        return payPoint;
    }

    public boolean isPoint() {
        return point;
    }

    public String getStatusStr() {
        String order;
        switch (getStatus()) {
            case STATUS_PAID:
            // Default shares the paid branch, so any status other than 0 or -1 gets a paid-style
            // label.
            default:
                if (isPoint()) {
                    order = "兑换成功";
                } else {
                    if (adjust) {
                        order = "订单调整";
                    } else {
                        order = "支付成功";
                    }
                }
                break;
            case STATUS_UNPAID:
                // An expiry exactly equal to now is not treated as expired; it shows a countdown
                // of 0 minutes 0 seconds.
                if (System.currentTimeMillis() > getExpiredTime()) {
                    order = "订单过期";
                } else {
                    // Example: a diff of 125000 ms gives min 2; 125000 - 120000 = 5000 ms gives
                    // sec 5, which produces "未支付，2分5秒后订单自动取消".
                    long diff = getExpiredTime() - System.currentTimeMillis();
                    long min = TimeUnit.MILLISECONDS.toMinutes(diff);
                    long sec = TimeUnit.MILLISECONDS.toSeconds(diff - TimeUnit.MINUTES.toMillis(min));
                    order = String.format("未支付，%d分%d秒后订单自动取消", min, sec);
                }
                break;
            case STATUS_CANCELED:
                order = "订单取消";
                break;
        }
        return order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must match the read at the same position in the Parcel constructor;
        // reordering one side corrupts every field after it.
        dest.writeByte(this.adjust ? (byte) 1 : (byte) 0);
        dest.writeLong(this.id);
        dest.writeFloat(this.payFee);
        dest.writeFloat(this.couponFee);
        dest.writeFloat(this.totalFee);
        dest.writeLong(this.expiredTime);
        dest.writeInt(this.status);
        // A null list is written as a length of -1, and createTypedArrayList reads it back as
        // null.
        dest.writeTypedList(items);
        dest.writeParcelable(this.logisticsInfo, flags);
        dest.writeParcelable(this.orderAddress, flags);
        dest.writeTypedList(this.logisticsTracks);
        dest.writeInt(this.payPoint);
        dest.writeByte(this.point ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    protected UserOrder(Parcel in) {
        this.adjust = in.readByte() != 0;
        this.id = in.readLong();
        this.payFee = in.readFloat();
        this.couponFee = in.readFloat();
        this.totalFee = in.readFloat();
        this.expiredTime = in.readLong();
        this.status = in.readInt();
        this.items = in.createTypedArrayList(UserOrderItem.CREATOR);
        // Nested parcelables are read with their own class's loader so that their CREATOR can be
        // found.
        this.logisticsInfo = in.readParcelable(UserOrderLogisticsInfo.class.getClassLoader());
        this.orderAddress = in.readParcelable(OrderAddress.class.getClassLoader());
        this.logisticsTracks = in.createTypedArrayList(OrderLogisticsTrack.CREATOR);
        this.payPoint = in.readInt();
        this.point = in.readByte() != 0;
    }

    public static final Creator<UserOrder> CREATOR = new Creator<UserOrder>() {
        @Override
        public UserOrder createFromParcel(Parcel source) {
            return new UserOrder(source);
        }

        @Override
        public UserOrder[] newArray(int size) {
            return new UserOrder[size];
        }
    };

    /**
     * One tracking entry holding three strings; its Parcel constructor and writeToParcel use the
     * same order: context, ftime, time.
     */
    public static class OrderLogisticsTrack extends BaseData implements Parcelable {
        protected OrderLogisticsTrack(Parcel in) {
            this.context = in.readString();
            this.ftime = in.readString();
            this.time = in.readString();
        }

        public String getContext() {
            return context;
        }

        public String getFtime() {
            return ftime;
        }

        public String getTime() {
            return time;
        }

        private String context;
        private String ftime;
        private String time;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.context);
            dest.writeString(this.ftime);
            dest.writeString(this.time);
        }

        public static final Creator<OrderLogisticsTrack> CREATOR = new Creator<OrderLogisticsTrack>() {
            @Override
            public OrderLogisticsTrack createFromParcel(Parcel source) {
                return new OrderLogisticsTrack(source);
            }

            @Override
            public OrderLogisticsTrack[] newArray(int size) {
                return new OrderLogisticsTrack[size];
            }
        };
    }

    /**
     * Delivery address holding name, phone and address strings, written to and read from the
     * Parcel in that order.
     */
    public static class OrderAddress extends BaseData implements Parcelable {
        private String name;
        private String phone;
        private String address;

        protected OrderAddress(Parcel in) {
            this.name = in.readString();
            this.phone = in.readString();
            this.address = in.readString();
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.phone);
            dest.writeString(this.address);
        }

        public static final Creator<OrderAddress> CREATOR = new Creator<OrderAddress>() {
            @Override
            public OrderAddress createFromParcel(Parcel source) {
                return new OrderAddress(source);
            }

            @Override
            public OrderAddress[] newArray(int size) {
                return new OrderAddress[size];
            }
        };
    }
}
