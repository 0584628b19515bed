/*
 * Has the same three fields as PkInfoReqMsg and differs only in its type, which is
 * SocketMessage.MSG_PK_MATCH (202). That type goes next to this payload when it is sent through
 * SocketMessage.encode.
 */
package com.vallenix.android.module.pk.data;

import com.vallenix.android.module.pk.socket.SocketMessage;

/**
 * pk匹配请求消息
 */
public class PkMatchReqMsg extends PkReqMessage {

    private int userId;
    private int pkType;
    private String courseIdPrefix;

    public PkMatchReqMsg(int userId, int pkType, String courseIdPrefix) {
        this.userId = userId;
        this.pkType = pkType;
        this.courseIdPrefix = courseIdPrefix;
    }

    @Override
    public int getMessageType() {
        return SocketMessage.MSG_PK_MATCH;
    }
}
