/*
 * The base of PK socket request messages, each of which reports its own type number.
 */
package com.vallenix.android.module.pk.data;

import com.vallenix.android.common.data.BaseData;

/**
 * pk socket 请求消息
 */
public abstract class PkReqMessage extends BaseData {

    /**
     * Each subclass returns the type number that tags its message.
     */
    public abstract int getMessageType();
}
