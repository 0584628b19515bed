/*
 * Holds one coupon's type code, status code, amounts, validity window and linked template as a
 * serializable data object. Every field has a getter, and only the available flag also has a
 * setter. getTypeName turns a bare type code into a display label.
 */
package com.live.puzzle.feature.exchange.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class Coupon extends BaseData implements Serializable {
    /**
     * These type codes select the branches of getTypeName, and any value outside 1 to 3 falls to
     * its default label.
     */
    public static final int TYPE_CASH = 1;
    public static final int TYPE_DISCOUNT = 2;
    public static final int TYPE_RATE = 3;
    private int type;
    private boolean available;

    private CouponTemplate couponTemplate;

    private float discountAmount;
    private float cashAmount;
    private float priceBreakAmount;
    private String couponId;
    private String msg;

    /**
     * status is a plain int, and nothing in this class limits it to the STATUS_ codes below.
     */
    private int status;
    public final static int STATUS_UNUSED = 0;
    public final static int STATUS_USED = 1;
    public final static int STATUS_EXPIRED = -1;
    public final static int STATUS_AVAILABLE = 10;
    public final static int STATUS_UNAVAILABLE = 11;

    /**
     * These are the bounds of the validity window, exposed through getValidStartTime and
     * getValidEndTime.
     */
    private long validEndTime;
    private long validStartTime;

    public int getType() {
        return type;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }

    public float getCashAmount() {
        return cashAmount;
    }

    public float getDiscountAmount() {
        return discountAmount;
    }

    public float getPriceBreakAmount() {
        return priceBreakAmount;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public long getValidStartTime() {
        return validStartTime;
    }

    public CouponTemplate getCouponTemplate() {
        return couponTemplate;
    }

    /**
     * The method is static, so it needs only a code and not an instance. For example,
     * getTypeName(2) takes the TYPE_DISCOUNT branch, while 0 or 4 reach the default.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case TYPE_CASH:
                return "现金券";
            case TYPE_DISCOUNT:
                return "满减券";
            case TYPE_RATE:
                return "折扣券";
            default:
                return "优惠券";
        }
    }
}
