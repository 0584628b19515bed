/*
 * Holds the order parameters for an Alipay payment as the server returns them, exposed through
 * read-only getters. The fields keep the snake_case keys of the order string, so name-based
 * parsing maps each key onto the field of the same name.
 */
package com.vallenix.android.module.pay.data;

import com.vallenix.android.common.data.BaseData;

/**
 * 支付宝下单信息, 由服务端签名
 */
public class PayAlipayInfo extends BaseData {
    private String service;
    private String partner;
    /**
     * A leading underscore is part of the key, so the field name keeps it too.
     */
    private String _input_charset;
    private String notify_url;
    private String out_trade_no;
    private String subject;
    private String payment_type;
    private String seller_id;
    private String total_fee;
    private String body;
    private String it_b_pay;
    /**
     * The signature covers the other parameters, so none of them may be changed on the client.
     */
    private String sign;
    /**
     * Names the algorithm used for sign.
     */
    private String sign_type;

    public String getService() {
        return service;
    }

    public String getPartner() {
        return partner;
    }

    /**
     * The getter keeps the key's underscore form instead of Java bean naming.
     */
    public String get_input_charset() {
        return _input_charset;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getBody() {
        return body;
    }

    public String getIt_b_pay() {
        return it_b_pay;
    }

    public String getSign() {
        return sign;
    }

    public String getSign_type() {
        return sign_type;
    }
}
