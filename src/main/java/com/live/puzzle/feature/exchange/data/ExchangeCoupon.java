package com.live.puzzle.feature.exchange.data;

import com.live.puzzle.model.BaseModel;

import java.io.Serializable;

/**
 * Represents a coupon offered for exchange, wrapping a CouponTemplate alongside its own id,
 * amount, validity window, exchange flag and content type. The type and the discount come from the
 * template when it is present. getType falls back to 0, and getDiscountAmount falls back to the
 * locally stored discountAmount. The setters fill the object one field at a time. Start and end
 * times are exposed as getValidStartTime and getValidEndTime, the same names Coupon uses.
 */
public class ExchangeCoupon extends BaseModel implements Serializable {
    public static final int TYPE_CASH = 1;
    public static final int TYPE_DISCOUNT = 2;
    public static final int TYPE_RATE = 3;
    /**
     * This template supplies the type and, when its details are filled, the discount. It may be
     * null.
     */
    private CouponTemplate userCouponTemplate;
    /**
     * This is the fallback discount, returned only when the template chain lacks a discount
     * detail.
     */
    private double discountAmount;


    public final static int STATUS_UNUSED = 0;
    public final static int STATUS_USED = 1;
    public final static int STATUS_EXPIRED = -1;
    public final static int STATUS_AVAILABLE = 10;
    public final static int STATUS_UNAVAILABLE = 11;

    private boolean canExchanged;
    /**
     * contentType is stored and returned as a plain Object with no type check.
     */
    private Object contentType;

    private int id;

    private int amount;
    private long startTime;
    private long endTime;

    public int getId() {
        return id;
    }

    public int getType() {
        // 0 matches no TYPE_ constant, so getTypeName(getType()) returns the default label when
        // the template is missing.
        return userCouponTemplate == null ? 0 : userCouponTemplate.getType();
    }

    public int getAmount() {
        return amount;
    }

    public long getValidStartTime() {
        return startTime;
    }

    public long getValidEndTime() {
        return endTime;
    }


    public boolean isCanExchanged() {
        return canExchanged;
    }

    public Object getContentType() {
        return contentType;
    }

    public CouponTemplate getCouponTemplate() {
        return userCouponTemplate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCanExchanged(boolean canExchanged) {
        this.canExchanged = canExchanged;
    }

    public void setContentType(Object contentType) {
        this.contentType = contentType;
    }

    public void setUserCouponTemplate(CouponTemplate userCouponTemplate) {
        this.userCouponTemplate = userCouponTemplate;
    }

    public double getDiscountAmount() {
        // Each level is null-checked before the next one is read. A template that has details but
        // no discount detail still returns the local field. For example, a detail with discount
        // 0.8 returns 0.8 even after setDiscountAmount(5).
        if (userCouponTemplate != null && userCouponTemplate.getDetails() != null && userCouponTemplate.getDetails().getDiscountCouponTemplateDetail() != null) {
            return userCouponTemplate.getDetails().getDiscountCouponTemplateDetail().getDiscount();
        } else {
            return discountAmount;
        }
    }

    /**
     * This sets only the fallback, so it has no effect while the template carries a discount
     * detail.
     */
    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * This mapping is the same as Coupon.getTypeName, so the two copies must change together to
     * keep their labels in step.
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
