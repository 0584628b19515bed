package com.vallenix.android.network.api2.data;

import com.google.gson.JsonElement;

/**
 * The api2 envelope {"code": 1, "msg": "...", "data": ...}. Code 1 is success; data stays a raw
 * JSON tree, so toString() gives its JSON text.
 */
public class Response {

    private int code;

    private String msg;

    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
