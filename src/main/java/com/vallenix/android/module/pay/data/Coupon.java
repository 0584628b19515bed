/*
 * Serializable coupon record holding its kind, amounts, validity window, id, status and a
 * CouponTemplate of display texts. It defines two groups of status codes: unused, used and
 * expired, and the available and unavailable codes that SelectCouponsFragment uses to pick between
 * its two pages. Only the availability flag has a setter; all other fields are read-only here.
 */
package com.vallenix.android.module.pay.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class Coupon extends BaseData implements Serializable {

    public static final int STATUS_UNUSED = 0;

    public static final int STATUS_USED = 1;

    public static final int STATUS_EXPIRED = -1;

    /**
     * These two codes say whether a coupon fits the current order, separately from the unused,
     * used and expired codes above.
     */
    public static final int STATUS_AVAILABLE = 10;

    public static final int STATUS_UNAVAILABLE = 11;


    public static final int TYPE_CASH = 1;
    public static final int TYPE_DISCOUNT = 2;
    public static final int TYPE_RATE = 3;

    private long validEndTime;
    private long validStartTime;

    private String msg;
    private boolean available;
    private int type;
    private float cashAmount;
    private float discountAmount;
    private float priceBreakAmount;
    private String couponId;
    private CouponTemplate couponTemplate;
    private int status;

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
     * Any code other than the three TYPE constants, for example 0, gets the generic coupon name.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case TYPE_CASH: return "现金券";
            case TYPE_DISCOUNT: return "满减券";
            case TYPE_RATE: return "折扣券";
        }

        return "优惠券";
    }


    /**
     * Holds a coupon's display texts and a type value of its own, and is serialized along with the
     * coupon.
     */
    public static class CouponTemplate extends BaseData implements Serializable {

        private String subTitle;
        private String title;
        private int type;
        private String usageDesc;

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUsageDesc() { return usageDesc; }
    }
}
