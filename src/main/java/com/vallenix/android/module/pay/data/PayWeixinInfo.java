/*
 * Holds the WeChat Pay order parameters that the server signs, read through getters only.
 */
package com.vallenix.android.module.pay.data;

import com.google.gson.annotations.SerializedName;

import com.vallenix.android.common.data.BaseData;

/**
 * 微信支付下单信息, 由服务端签名
 */
public class PayWeixinInfo extends BaseData {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * "package" is a Java keyword, so the JSON key is mapped onto packageValue through Gson's
     * annotation.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    /**
     * Signs the other fields, so they have to be passed on exactly as received.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackage() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
