package com.vallenix.android.module.account.data;

import com.vallenix.android.common.data.BaseData;

/**
 * Result envelope of the account calls: code 1 is success, msg the server's message.
 */
public class DataInfo extends BaseData {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
