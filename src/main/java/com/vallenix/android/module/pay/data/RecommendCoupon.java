/*
 * Pairs a suggested coupon with the pay, total and coupon fees for an order; setUserCoupon can
 * replace the coupon.
 */
package com.vallenix.android.module.pay.data;

import com.vallenix.android.common.data.BaseData;

public class RecommendCoupon extends BaseData {
    private float payFee;
    private float totalFee;
    private float couponFee;
    private Coupon userCoupon;

    public RecommendCoupon() {
    }

    /**
     * Widens the stored float, so the result equals that float exactly.
     */
    public double getCouponFee() {
        return couponFee;
    }

    public float getPayFee() {
        return payFee;
    }

    public float getTotalFee() {
        return totalFee;
    }

    public Coupon getUserCoupon() {
        return userCoupon;
    }

    public void setUserCoupon(Coupon userCoupon) {
        this.userCoupon = userCoupon;
    }
}
