/*
 * Data model for a free-coupon offer: a status, a title and description, and a list of coupon
 * templates. Each template has a type, two titles, a validity window and a Details block. Details
 * carries three TemplateDetail slots, each holding an amount and a discount. shouldShow() is the
 * only visibility rule the model offers, and it combines the status with whether any template
 * exists.
 */
package com.vallenix.android.module.pay.freecoupon;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class FreeCoupon extends BaseData {
    private int id;
    private int status;
    private String title;
    private String desc;
    private List<CouponTemplate> couponTemplates;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<CouponTemplate> getCouponTemplates() {
        return couponTemplates;
    }

    /**
     * Visible only when status is exactly 1 and the template list is non-null and non-empty. For
     * example, status 1 with an empty list returns false, and so does status 2 with three
     * templates.
     */
    public boolean shouldShow() {
        return status == 1 && ObjectUtils.isNotEmpty(couponTemplates);
    }

    public static class CouponTemplate extends BaseData {
        private Details details;
        private int type;
        private String title;
        private String subTitle;
        private long startValidTime;
        private long endValidTime;

        /**
         * Package-private constructor, so code outside this package cannot build templates
         * directly.
         */
        CouponTemplate() {
        }

        public Details getDetails() {
            return details;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public long getStartValidTime() {
            return startValidTime;
        }

        public long getEndValidTime() {
            return endValidTime;
        }
    }

    public static class Details extends BaseData {
        private TemplateDetail cashCouponTemplateDetail;
        private TemplateDetail priceBreakCouponTemplateDetail;
        private TemplateDetail discountCouponTemplateDetail;

        Details() {
        }

        public TemplateDetail getCashCouponTemplateDetail() {
            return cashCouponTemplateDetail;
        }

        public TemplateDetail getPriceBreakCouponTemplateDetail() {
            return priceBreakCouponTemplateDetail;
        }

        public TemplateDetail getDiscountCouponTemplateDetail() {
            return discountCouponTemplateDetail;
        }
    }

    public static class TemplateDetail extends BaseData {
        private float amount;
        private float discount;

        TemplateDetail() {
        }

        public float getAmount() {
            return amount;
        }

        public float getDiscount() {
            return discount;
        }
    }
}
