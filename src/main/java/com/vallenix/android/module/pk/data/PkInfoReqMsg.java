/*
 * Request payload with a user id, pk type and course id prefix. getMessageType returns
 * SocketMessage.MSG_PK_INFO (201), the type a caller pairs with this payload in
 * SocketMessage.encode.
 */
package com.vallenix.android.module.pk.data;

import com.vallenix.android.module.pk.socket.SocketMessage;

/**
 * pk基本信息请求消息
 */
public class PkInfoReqMsg extends  PkReqMessage {

    private int userId;
    private int pkType;
    private String courseIdPrefix;

    public PkInfoReqMsg(int userId, int pkType, String courseIdPrefix) {
        this.userId = userId;
        this.pkType = pkType;
        this.courseIdPrefix = courseIdPrefix;
    }

    @Override
    public int getMessageType() {
        return SocketMessage.MSG_PK_INFO;
    }
}
