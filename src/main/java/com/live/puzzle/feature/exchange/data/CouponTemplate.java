/*
 * Describes the template a coupon is issued from: its id, type code, titles, usage text, how
 * validity is measured, and optional discount details nested two levels deep. DetailsBean wraps a
 * single DiscountCouponTemplateDetailBean, which carries the discount figures. ExchangeCoupon
 * walks template, then details, then discount detail to derive its discount. Either nested level
 * may be null.
 */
package com.live.puzzle.feature.exchange.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class CouponTemplate extends BaseData implements Serializable {
    private int id;
    private int type;
    private String title;
    private String subTitle;
    private String usageDesc;

    public static final int VALID_TYPE_PERIOD = 1;
    public static final int VALID_TYPE_TIME = 2;
    /**
     * The field initializer sets VALID_TYPE_PERIOD on a newly constructed template, so
     * validTimeType is never 0 unless it is later overwritten.
     */
    private int validTimeType = VALID_TYPE_PERIOD;
    private long validTimeMils;
    /**
     * details may be null, so ExchangeCoupon.getDiscountAmount null-checks it before reaching the
     * nested discount.
     */
    private DetailsBean details;

    public int getId() {
        return id;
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

    public String getUsageDesc() {
        return usageDesc;
    }

    public int getValidTimeType() {
        return validTimeType;
    }

    public long getValidTimeMils() {
        return validTimeMils;
    }

    public DetailsBean getDetails() {
        return details;
    }

    public void setDetails(DetailsBean details) {
        this.details = details;
    }

    /**
     * This is a static nested holder whose only field may be null.
     * ExchangeCoupon.getDiscountAmount treats a null field as no discount detail.
     */
    public static class DetailsBean {

        private DiscountCouponTemplateDetailBean discountCouponTemplateDetail;

        public DiscountCouponTemplateDetailBean getDiscountCouponTemplateDetail() {
            return discountCouponTemplateDetail;
        }

        public void setDiscountCouponTemplateDetail(DiscountCouponTemplateDetailBean discountCouponTemplateDetail) {
            this.discountCouponTemplateDetail = discountCouponTemplateDetail;
        }

        /**
         * The three fields stay 0.0 until they are set. ExchangeCoupon reads only discount from
         * here.
         */
        public static class DiscountCouponTemplateDetailBean {
            private double discount;
            private double minContentFee ;
            private double maxDiscountFee ;

            public double getDiscount() {
                return discount;
            }

            public void setDiscount(double discount) {
                this.discount = discount;
            }

            public double getMinContentFee() {
                return minContentFee;
            }

            public void setMinContentFee(double minContentFee) {
                this.minContentFee = minContentFee;
            }

            public double getMaxDiscountFee() {
                return maxDiscountFee;
            }

            public void setMaxDiscountFee(double maxDiscountFee) {
                this.maxDiscountFee = maxDiscountFee;
            }
        }
    }
}
