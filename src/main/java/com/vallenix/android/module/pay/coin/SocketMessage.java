/*
 * Message shape with a type string and a raw JSON payload. encode writes a type and a payload as a
 * two-key JSON object, and TYPE_COIN_GET is the type value for points messages.
 */
package com.vallenix.android.module.pay.coin;

import com.vallenix.android.common.data.BaseData;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import unnamed.JsonUtils;

public class SocketMessage extends BaseData {

    public static final String TYPE_COIN_GET = "POINTS";

    public String type; // 消息类型，例如：POINTS

    public JsonElement payload;

    public static String encode(String type, Object payload) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", type);
        data.put("payload", payload);
        return JsonUtils.toJson(data);
    }
}
