/*
 * Describes an order to be paid: a coupon id, a list of Item lines, the pay and total fees, an
 * agreement flag, an address id and a user-info id, plus an optional logging callback. The
 * callback is transient, so Java serialization drops it, and after deserialization the log methods
 * do nothing. equals treats two orders as equal when every scalar matches and both item lists hold
 * the same items, relying on Item's own equals.
 */
package com.vallenix.android.module.pay.data;

import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.common.data.BaseData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class RequestOrder extends BaseData implements Serializable {

    private String couponId;
    /**
     * 商品明细
     */
    private List<Item> contents;

    /** 应付总价，即实际支付的价格 */
    private float payFee;
    private float totalFee;

    /**
     * 签署协议
     */
    private boolean signAgreement;

    /**
     * 填写地址
     */
    private int userAddressId;

    /**
     * 用户信息id
     */
    private long userInfoId;

    @Deprecated
    private transient OrderLogCallback orderLogCallback;

    public interface OrderLogCallback {

        void onStartPay(String orderId);

        void onPayResult(String orderId, boolean success);

    }

    @Deprecated
    public void setOrderLogCallback(OrderLogCallback orderLogCallback) {
        this.orderLogCallback = orderLogCallback;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setContents(List<Item> contents){
        this.contents = contents;
    }

    public void setPayFee(float payFee) {
        this.payFee = payFee;
    }

    public float getPayFee() {
        return payFee;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }

    public void setSignAgreement(boolean agreement) {
        this.signAgreement = agreement;
    }

    public void setUserAddressId(int userAddressId) {
        this.userAddressId = userAddressId;
    }

    public void setUserInfoId(long userInfoId) {
        this.userInfoId = userInfoId;
    }

    /**
     * Forwards to the callback only when one was set; otherwise this call, like logPayResult, does
     * nothing.
     */
    public void logStartPay(String payOrderId) {
        if (orderLogCallback != null) {
            orderLogCallback.onStartPay(payOrderId);
        }
    }

    public void logPayResult(String payOrderId, boolean success) {
        if (orderLogCallback != null) {
            orderLogCallback.onPayResult(payOrderId, success);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails instanceof, so equals(null) returns false before any field is
        // read.
        if (!(obj instanceof RequestOrder)) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        RequestOrder requestOrder = ((RequestOrder) obj);
        // getTotalFee widens the float to double, and the field is widened for the comparison too,
        // so this is exact float equality; couponId uses TextUtils.equals, which counts two nulls
        // as equal.
        boolean init = requestOrder.getPayFee() == payFee &&
                requestOrder.getTotalFee() == totalFee &&
                requestOrder.userAddressId == userAddressId &&
                requestOrder.signAgreement == signAgreement &&
                requestOrder.userInfoId == userInfoId &&
                TextUtils.equals(requestOrder.couponId, couponId);
        if (!init) {
            return false;
        }

        // ObjectUtils.isEmpty treats null and an empty list alike, so a null contents equals an
        // empty one; past these branches both lists are non-empty.
        if (ObjectUtils.isEmpty(requestOrder.contents) && ObjectUtils.isEmpty(contents)) {
            return true;
        } else if (ObjectUtils.isNotEmpty(requestOrder.contents) && ObjectUtils.isEmpty(contents)) {
            return false;
        } else if (ObjectUtils.isEmpty(requestOrder.contents) && ObjectUtils.isNotEmpty(contents)) {
            return false;
        }

        // Equal sizes plus every item of the other list found here make the lists match, so [A, B]
        // equals [B, A].
        if (requestOrder.contents.size() != contents.size()) {
            return false;
        }

        Iterator<Item> iterator = requestOrder.contents.iterator();
        while (iterator.hasNext()) {
            if (!contents.contains(iterator.next())) {
                return false;
            }
        }

        return true;
    }

    /**
     * One order line identified by contentType, productId and quantity. equals and hashCode both
     * use exactly these three, so equal items hash alike and contains in RequestOrder.equals can
     * find them.
     */
    public static class Item extends BaseData implements Serializable {
        public static final int TYPE_KE = 0;                                // 课程
        public static final int TYPE_BOOK = 1;
        public static final int TYPE_SHENLUN = 2;                           // 申论
        public static final int TYPE_KE_SET = 3;                            // 课程套餐
        public static final int TYPE_EXTRA_INCODE = 4;
        public static final int TYPE_RECHARGE = 5;                          // 充值
        public static final int TYPE_INTERVIEW = 6;                         // Interview
        public static final int TYPE_GROUPON = 7;                           // 拼团
        public static final int TYPE_MEMBER = 8;                            // 会员
        public static final int TYPE_POINT = 9;
        public static final long TYPE_SHENLUN_PRODUCT_PAPER = 200001L;
        public static final long TYPE_SHENLUN_PRODUCT_SIGNLE = 200002L;


        private int contentType;
        /**
         * Gson reads and writes this field under the JSON key "id".
         */
        @SerializedName("id")
        private long productId;
        private int quantity;

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int productType) {
            this.contentType = productType;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        @Override
        public int hashCode() {
            // The two shifts are done in int, adding productId widens the sum to long, and the
            // cast keeps the low 32 bits. For example, contentType 1, quantity 2 and productId 5
            // give 1024 + 512 + 5 = 1541.
            return (int) ((contentType << 10) + (quantity << 8) + productId);
        }

        @Override
        public boolean equals(Object obj) {
            // instanceof also rejects null; the same-reference check only short-circuits a
            // comparison that would give true anyway.
            return !(obj instanceof Item) ? false
                    : (obj == this ? true : ((Item) obj).contentType == contentType &&
                    ((Item) obj).quantity == quantity &&
                    ((Item) obj).productId == productId);
        }
    }

}
