/*
 * Envelope for pk socket traffic, carried as JSON with a type and a payload. encode builds the
 * outgoing text from a type code and a PkReqMessage. Incoming messages keep the payload as a raw
 * JsonElement, so it can be decoded later according to type().
 */
package com.vallenix.android.module.pk.socket;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.pk.data.PkReqMessage;
import com.google.gson.JsonElement;

import java.util.HashMap;

import unnamed.JsonUtils;

/**
 * socket 消息
 */
public class SocketMessage extends BaseData {

    //pk对手得分更新
    public static final int MSG_PK_RIVAL_SCORE_UPDATE = 203;

    //创建报告
    public static final int MSG_PK_REPORT_CREATE = 204;



    //pk基本信息
    public static final int MSG_PK_INFO = 201;
    //pk匹配消息
    public static final int MSG_PK_MATCH = 202;


    // {"type": 203, "payload": {}}
    private int type;
    /**
     * Left unparsed here, because its shape varies with the message type.
     */
    private JsonElement payload;

    public int type() {
        return type;
    }

    public JsonElement getPayload() {
        return payload;
    }

    /**
     * The type is passed in separately from req, so it should match req.getMessageType().
     */
    public static final String encode(int type, PkReqMessage req) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("type", type);
        data.put("payload", req);
        return JsonUtils.toJson(data);
    }
}
