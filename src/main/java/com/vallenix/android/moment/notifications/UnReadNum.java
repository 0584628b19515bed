/*
 * Carries one unread count together with a message type, both read through getters.
 */
package com.vallenix.android.moment.notifications;

import com.vallenix.android.common.data.BaseData;

public class UnReadNum extends BaseData {

    private int unreadNum;
    private int msgType;

    public int getUnreadNum() {
        return unreadNum;
    }

    public int getMsgType() {
        return msgType;
    }

}
